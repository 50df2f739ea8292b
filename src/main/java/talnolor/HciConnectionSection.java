package talnolor;

/**
 * A connection section built from HCI server data that can carry the server's search contexts for a
 * partial search, i.e. a search for an earlier or later replacement of just this section.
 */
public interface HciConnectionSection extends ConnectionSection {

    /**
     * The server's search context for an earlier (isBefore true) or later replacement of this section,
     * or null when the server offered none.
     */
    String getSearchContext(boolean isBefore);

    /** A partial search can be made in the direction the server offered a search context for. */
    @Override
    default boolean hasPartialSearch(boolean earlier) {
        return getSearchContext(earlier) != null;
    }
}
