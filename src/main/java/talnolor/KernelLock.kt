package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searches in the native kernel synchronize on this class, so they never overlap.
 */
object KernelLock

/**
 * Runs a kernel search off the main thread; an exception thrown by the kernel becomes a failed
 * result.
 */
suspend fun <T> runKernelTask(block: suspend () -> Result<T>): Result<T> = withContext(Dispatchers.IO) {
    try {
        block()
    } catch (e: Exception) {
        Result.failure(e)
    }
}
