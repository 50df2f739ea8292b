package talnolor

/**
 * Creates the connection requests the app starts from.
 */
object ConnectionRequests {
    /**
     * A request without start, target and time; the caller sets what it needs.
     */
    @JvmStatic
    fun createDefault(): ConnectionRequest = ConnectionRequest(null, null, null)
}
