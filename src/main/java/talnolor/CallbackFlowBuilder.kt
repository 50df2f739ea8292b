/*
 * Runs a producer block as a channel flow, then fails if the block returned while the channel was
 * still open for sending. collectTo lets the base class run the block before it checks. create
 * rebuilds the flow around the same block with new context, capacity and overflow settings, so a
 * fused or re-buffered copy keeps the check.
 */
package talnolor

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext

class CallbackFlowBuilder<T>(
    val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : BlockChannelFlow<T>(block, context, capacity, onBufferOverflow) {
    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // check throws IllegalStateException with this message unless the block closed the
        // channel, or suspended until it was closed, before returning.
        check(scope.isClosedForSend) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details."
        }
    }

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
