package talnolor

/**
 * Reports when a view (e.g. a ticket row) becomes visible or hidden.
 */
object VisibilityTracker {
    /** Gets the visibility changes of the tracked view. */
    fun interface Listener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
