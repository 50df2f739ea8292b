package talnolor

/**
 * The app's current connection request, shared by the planner screens, the history and the navigation actions.
 * Readers get a copy; a change takes effect once it is set back and is then published through [paramsSource].
 */
object ConnectionRequestHolder : Mapper<ConnectionRequest>(ConnectionRequest(null, null, null), ::ConnectionRequest) {

    @JvmStatic
    fun getConnectionRequest(): ConnectionRequest = get()

    @JvmStatic
    fun setConnectionRequest(request: ConnectionRequest) = set(request)
}
