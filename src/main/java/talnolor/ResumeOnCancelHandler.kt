/*
 * On cancellation, passes the stored state to the onCancellation callback through
 * callOnUndeliveredElement; any exception returned goes to handleCoroutineException with the
 * stored continuation.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class ResumeOnCancelHandler(
    val onCancellation: (Any?) -> Unit,
    val state: Any?,
    val continuation: CoroutineContext2,
) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        SearchFactory.callOnUndeliveredElement(onCancellation, state, null)?.let { exception ->
            HciConverters.handleCoroutineException(continuation, exception)
        }
    }
}
