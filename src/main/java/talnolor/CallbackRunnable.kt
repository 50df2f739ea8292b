package talnolor

/**
 * Runs a callback of [target] when run; [kind] selects which. Kind 3 (and any other kind) tells a
 * [TransitionFinishListener] that its transaction is committed.
 */
class CallbackRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as TransitionFinishListener).onTransitionFinished()
        }
    }
}
