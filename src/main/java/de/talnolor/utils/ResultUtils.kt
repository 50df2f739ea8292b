package de.talnolor.utils

import java.util.concurrent.CancellationException

fun <T : Any> notifyJava(result: Result<T>, callback: JavaResultCallback<T>) {
    result.fold({ callback.onSuccess(it) }, { callback.onFailure(it) })
}

/**
 *  Runs the block blocking and turns an interruption into a failure result.
 *  Additionally, it sets the interruption flag on the current thread
 */
fun <T : Any> runBlockingCatchingInterruption(block: suspend () -> Result<T>): Result<T> {
    return try {
        kotlinx.coroutines.runBlocking { block() }
    } catch (interrupt: InterruptedException) {
        // Catching InterruptedException clears the thread's interrupt flag, so it is set again for
        // code further up the call stack.
        Thread.currentThread().interrupt()
        Result.failure(interrupt)
    }
}

/**
 * Like [runCatching], but rethrows a [CancellationException].
 */
inline fun <R : Any> runCatchingCancellable(block: () -> R): Result<R> {
    // Rethrowing cancellation lets coroutine cancellation propagate instead of being wrapped as a
    // failure.
    return runCatching(block).onFailure { ex -> if (ex is CancellationException) { throw ex } }
}

inline fun <R : Any> runCatchingPartially(vararg exceptions: Class<out Throwable>, block: () -> R): Result<R> {
    return runCatching(block).onFailure { ex ->
        if (exceptions.none { it.isAssignableFrom(ex::class.java) }) {
            throw ex
        }
    }
}
