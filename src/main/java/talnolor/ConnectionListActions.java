/*
 * Callbacks for a connection list: replace one connection within a search result, and request
 * loads or actions identified by a LoadMode, optionally for a given search result.
 */
package talnolor;

public interface ConnectionListActions extends ListListener {
    void updateConnection(final Connection connection, final ConnectionSearchResult connectionList);

    void requestLoad(final LoadMode actionID);

    void requestLoadFor(final LoadMode actionID, final ConnectionSearchResult provider);

    void requestAction(final LoadMode actionID);

    enum LoadMode {
        SEARCH,
        REFRESH_ALL,
        REFRESH_SINGLE,
        SCROLL_UP,
        SCROLL_DOWN,
        PARTIAL_SEARCH,
        NOP
    }
}
