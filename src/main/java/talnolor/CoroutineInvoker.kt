/*
 * Wraps a suspending block in a state machine: the first resume starts the block with this
 * coroutine as its continuation, and the second returns the result.
 */
package talnolor

import kotlin.coroutines.Continuation

internal class CoroutineInvoker(
    private val block: Function1<Continuation<Any?>, Any?>,
    completion: Continuation<Any?>
) : RestrictedCoroutine(completion) {

    private var state: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        return when (state) {
            0 -> {
                state = 1
                CoroutineUtils.throwOnFailure(result)
                block.invoke(this)
            }
            // Reached only after the block suspended and then resumed this coroutine; any resume
            // after this one throws.
            1 -> {
                state = 2
                CoroutineUtils.throwOnFailure(result)
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }

}
