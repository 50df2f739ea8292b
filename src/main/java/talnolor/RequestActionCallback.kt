package talnolor

/**
 * Actions the request screen's helpers hand back to the connection request input.
 */
interface RequestActionCallback {
    fun onUseCurrentTrip()
}
