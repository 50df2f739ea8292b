package talnolor

/** An action that waits for a later step. */
object PendingAction {
    /** Runs the pending step; returns whether it was handled. */
    fun interface Callback {
        fun run(): Boolean
    }
}
