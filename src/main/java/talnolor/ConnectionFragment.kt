package talnolor

/**
 * A screen with a connection search button; the button's search (online, or offline when [offline])
 * runs through [runSearch] (DispatchingListener.onSearch).
 */
interface ConnectionFragment {
    fun runSearch(offline: Boolean, requestParams: ConnectionRequest?)
}
