/*
 * Runs a stored block once as a two-step coroutine state machine, passing itself as the block's
 * continuation.
 */
package talnolor


import kotlin.coroutines.Continuation
class CoroutineBlockRunner(
    private val receiver: Any?,
    completion: Continuation<Any?>,
    private val block: Function2<Any?, Continuation<Any?>, Any?>
) : RestrictedCoroutine(completion) {
    private var state = 0

    override fun invokeSuspend(result: Any?): Any? {
        val currentState = state
        return when (currentState) {
            // The first resume checks the result with throwOnFailure, then starts the block; if
            // the block suspends, a later resume lands in state 1.
            0 -> {
                state = 1
                result.throwOnFailure()
                block.invoke(receiver, this)
            }
            // The second resume returns the block's result, and any later resume throws.
            1 -> {
                state = 2
                result.throwOnFailure()
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
