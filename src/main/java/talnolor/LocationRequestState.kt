package talnolor

/**
 * State of a location request: whether it is set up, and the [tracker] of the triggers that fire it.
 * Code that locks both locks this state first and then its tracker (see [DispatchRunnable] case 2,
 * which resets it).
 */
class LocationRequestState(triggerCount: Int) {
    var initialized = false
    val tracker = TriggerTracker(triggerCount)

    /** Which triggers have fired; [needsSync] tells the request to read them again. */
    class TriggerTracker(triggerCount: Int) {
        val triggerStates = BooleanArray(triggerCount)
        var needsSync = false
    }
}
