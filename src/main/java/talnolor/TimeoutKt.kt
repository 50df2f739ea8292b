package talnolor

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.TimeoutCoroutine

/**
 * Runs the given [block] with a timeout of [timeMillis] and returns null if the timeout was exceeded.
 * See [withTimeout] for details.
 */
suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
    // A non-positive timeout returns null without running the block.
    if (timeMillis <= 0L) return null
    var coroutine: TimeoutCoroutine<T?, T?>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { cont ->
            val timeoutCoroutine = TimeoutCoroutine<T?, T?>(timeMillis, cont)
            // This is kept so the catch can tell its own timeout from an outer one.
            coroutine = timeoutCoroutine
            setupTimeout(timeoutCoroutine, block)
        }
    } catch (e: TimeoutCancellationException) {
        // Return null if this wait has timed out
        if (e.coroutine === coroutine)
            return null
        else
            throw e // rethrow this cancellation exception
    }
}

/**
 * Runs a given suspending block of code inside a coroutine with a specified timeout and throws
 * a [TimeoutCancellationException] if the timeout was exceeded.
 *
 * A non-positive [timeMillis] times out immediately.
 *
 * @param timeMillis timeout time in milliseconds.
 */
suspend fun <T> withTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T {
    if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately", null)
    return suspendCoroutineUninterceptedOrReturn { cont ->
        setupTimeout(TimeoutCoroutine(timeMillis, cont), block)
    }
}

fun <U, T : U> setupTimeout(
    coroutine: TimeoutCoroutine<U, T>,
    block: suspend CoroutineScope.() -> T
): Any? {
    // schedule cancellation of this coroutine on time
    val cont = coroutine.uCont
    val context = cont.context
    // The timer is registered before the block starts and is disposed once the coroutine
    // completes.
    val disposeOnCompletion = NavigationHelper.getDelay(context).invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.context)
    coroutine.disposeOnCompletion(disposeOnCompletion)
    // restart block using new coroutine with new job,
    // however start it as undispatched coroutine, because we are already in the proper context
    val result = try {
        block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped so it takes the same completion path as a returned
        // result.
        CompletedExceptionally(e, false)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.makeCompletingOnce(result)
    // The block returned without suspending, but completion may still wait for children.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // only the timeout of this very coroutine is ignored here
        if (!(cause is TimeoutCancellationException && cause.coroutine === coroutine)) throw cause
        // If this coroutine timed out, an exception thrown by the block itself still wins.
        if (result is CompletedExceptionally) throw result.cause
        return result
    }
    // The final state is unwrapped to the plain value.
    return state.unboxState()
}
