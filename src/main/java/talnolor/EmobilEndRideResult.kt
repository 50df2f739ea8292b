package talnolor

/**
 * Outcome of ending an eMobil ride (the END_USAGE operation), as the end ride screen shows it.
 */
sealed class EmobilEndRideResult {
    /** The ride was ended and the vehicle returned. */
    object Success : EmobilEndRideResult()

    /** Ending the ride failed; [message] is the server's or the error's text, if any. */
    data class Error(val message: String?) : EmobilEndRideResult()
}
