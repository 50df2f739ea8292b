package talnolor

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

@OptIn(InternalCoroutinesApi::class)
suspend fun <E> SendChannel<E>.trySendBlocking(element: E): ChannelResult<Unit> {
    // Suspends until the element is sent; cancellation of the caller is propagated, and any other
    // failure is returned as a closed result carrying the exception.
    val result = runCatching { send(element) }
    if (result.isFailure) coroutineContext.ensureActive()
    return if (result.isSuccess) ChannelResult.success(Unit) else ChannelResult.closed(result.exceptionOrNull())
}
