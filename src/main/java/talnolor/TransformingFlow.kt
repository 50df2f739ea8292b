/*
 * Serves as the base for channel-backed flows that transform an upstream flow: subclasses
 * implement flowCollect, which collects upstream and emits to the collector it is given. collect
 * takes one of three paths: running flowCollect inline when the flow's context adds nothing, in an
 * undispatched context switch when only non-dispatcher elements differ, or otherwise through
 * ChannelFlow's channel, where collectTo feeds a SendingCollector into the producer scope.
 */
package talnolor

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector

abstract class TransformingFlow<S, T>(
    capacity: Int,
    context: CoroutineContext,
    onBufferOverflow: BufferOverflow,
    @JvmField val upstream: Flow<S>
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    // upstream is getting collected here
    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        // -3: no channel requested, so the upstream may be collected directly
        if (capacity == -3) {
            val collectContext = coroutineContext
            val newContext = collectContext + context
            if (newContext == collectContext) {
                // Merging the flow's context changed nothing, so flowCollect runs directly in the
                // caller's coroutine.
                flowCollect(collector)
                return
            }
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // same dispatcher, only other context elements change: collect without dispatching
                val originalContextCollector = when (collector) {
                    is SendingCollector, is NopCollector -> collector
                    else -> UndispatchedContextCollector(collector, coroutineContext)
                }
                // Runs flowCollect in newContext without dispatching; the wrapped collector sends
                // emissions back to the caller's original context, while SendingCollector and
                // NopCollector stay unwrapped.
                withContextUndispatched(newContext, originalContextCollector, threadContextElements(newContext)) {
                    flowCollect(it)
                }
                return
            }
        }
        // slow-path -- use internal channel
        super.collect(collector)
    }

    override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    override fun toString(): String =
        "$upstream -> ${super.toString()}"

}
