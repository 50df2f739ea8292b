/*
 * Coroutine scope that forwards everything to a delegate scope and carries a fixed error-handler
 * channel.
 */
package talnolor

class ChannelDelegate(
    delegate: CoroutineScope,
    override val channel: ErrorHandler
) : CoroutineScope by delegate, ChannelHolder
