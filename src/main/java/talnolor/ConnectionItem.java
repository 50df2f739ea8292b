package talnolor;

/**
 * A connection of a connection group with the score it has in the group's current sorting.
 */
public final class ConnectionItem {
    public final Connection connection;
    public final long sortKey;

    public ConnectionItem(Connection connection, long sortKey) {
        this.connection = connection;
        this.sortKey = sortKey;
    }
}
