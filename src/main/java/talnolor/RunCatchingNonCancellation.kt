package talnolor

import kotlin.coroutines.cancellation.CancellationException

/**
 * Like [runCatching], but a [CancellationException] is rethrown so that coroutine cancellation
 * still propagates.
 */
inline fun <T> runCatchingNonCancellation(block: () -> T): kotlin.Result<T> =
    try {
        kotlin.Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        kotlin.Result.failure(e)
    }
