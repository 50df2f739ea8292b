package talnolor;

import de.talnolor.data.TalnolorDataTypes;

/**
 * The result of a connection search: the connections found for a request, the messages that go
 * with them, and the paging, filter and sort state of the list.
 */
public interface ConnectionSearchResult extends MessageList {

    ConnectionRequest getRequest();

    int getConnectionCount();

    Connection getConnection(int index);

    /** Whether the server has all connections for the request (no further paging needed). */
    boolean isComplete();

    boolean isFlagged();

    /** Whether earlier or later connections can be loaded. */
    boolean hasMoreResults();

    boolean hasAnySubscription();

    /** The date and time paging continues from. */
    TalnolorDateTime getPaging();

    FilterState getFilter();

    TalnolorDataTypes.ConnectionSortType getSortType();

    ConnectionFilter getExtra();

    /** Whether none, some or all connections of the list are subscribed to. */
    TalnolorDataTypes.SubscriptionState getSubscriptionState();

    /** A label to show with the given connection, or null. */
    String getLabel(Connection connection);

    /** The request variant the given connection was found with (a subscription to it searches the same), or null. */
    default String getContextFor(Connection connection) {
        ConnectionRequest request = getRequest();
        return request != null ? request.requestVariant : null;
    }

    /**
     * The list with the given connection in place of the one it updates (same checksum), or null when the list
     * holds no connection it can replace.
     */
    ConnectionSearchResult replaceConnection(Connection connection);

    /** The list sorted by the given sort type. */
    ConnectionSearchResult withSortType(TalnolorDataTypes.ConnectionSortType sortType);

    /** The sort types, connections and messages of the list per connection group. */
    ConnectionSortSource getGroupProvider();

    /**
     * Whether the list comes from the journey-planner server rather than from data on the device. The lists of
     * the server's answers are; a list of the offline search says otherwise.
     */
    default boolean isFromServer() {
        return true;
    }

    /** The time of a search on trip (the request time of the list's request), or null. */
    default TalnolorDateTime getSotDate() {
        ConnectionRequest request = getRequest();
        return request != null ? request.requestTime : null;
    }

    /** The real-time position data a search on trip was made with; none is kept with the list. */
    default Object getRealtimeData() {
        return null;
    }

    /** Whether any connection of the list has a tariff, i.e. travel infos (prices) to show. */
    default boolean hasTravelInfo() {
        for (int i = 0; i < getConnectionCount(); i++) {
            Connection connection = getConnection(i);
            if (connection != null && connection.getTariff() != null) {
                return true;
            }
        }
        return false;
    }
}
