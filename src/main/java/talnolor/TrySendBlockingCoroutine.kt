package talnolor

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

@OptIn(InternalCoroutinesApi::class)
suspend fun <E> SendChannel<E>.trySendBlocking(element: E): ChannelResult<Unit> {
    // Suspends until the element is sent; any failure is returned as a closed result carrying the
    // exception.
    val result = runCatching { send(element) }
    return if (result.isSuccess) ChannelResult.success(Unit) else ChannelResult.closed(result.exceptionOrNull())
}
