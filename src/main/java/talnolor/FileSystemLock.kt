package talnolor

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout

/**
 * Guards the plan data files: only the holder of [mutex] may read or replace them.
 */
object FileSystemLock {
    val mutex = Mutex()
}

/**
 * Waits up to [timeoutMillis] for the file system lock.
 */
class LockFileSystemCoroutine(private val timeoutMillis: Long) {

    /**
     * Returns true once the lock is held; the caller unlocks [FileSystemLock.mutex] when done.
     * Throws a TimeoutCancellationException when the lock is not free in time.
     */
    suspend fun run(): Boolean {
        var locked = false
        try {
            return withTimeout(timeoutMillis) {
                FileSystemLock.mutex.lock()
                locked = true
                true
            }
        } catch (e: Throwable) {
            if (locked) FileSystemLock.mutex.unlock()
            throw e
        }
    }
}
