package talnolor;

/**
 * Where alternatives of a connection can be searched from. The search is made with the connection's
 * reconstruction key, so a connection without one has none.
 */
public final class ConnectionAlternatives {
    private ConnectionAlternatives() {
    }

    /**
     * The index of the first public transport section of the connection, from which alternatives can be
     * searched; -1 when the connection has no reconstruction key or no such section.
     */
    public static int findAlternativeIndex(Connection connection) {
        if (connection == null || connection.getReconstructionKey() == null) {
            return -1;
        }
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof JourneySection) {
                return i;
            }
        }
        return -1;
    }
}
