/*
 * Invoking with a producer scope collects the wrapped channel flow into it.
 */
package talnolor

import kotlinx.coroutines.channels.ProducerScope

internal class CollectToFunContinuation(private val flow: ChannelFlow<Any?>) {
    suspend operator fun invoke(scope: ProducerScope<Any?>) = flow.collectTo(scope)
}
