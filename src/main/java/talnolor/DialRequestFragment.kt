package talnolor

/**
 * The trip planner of the kids app, where the destination is picked on the take-me-there dial.
 */
open class DialRequestFragment : BaseFragment() {
    companion object {
        /** The state of a screen that has no request running. */
        const val STATE_NONE = 0
    }
}
