/*
 * Runs the worker's doWork once and completes its future with the result, or with any Throwable
 * thrown instead.
 */
package talnolor

import androidx.work.CoroutineWorker

internal class StartWorkCoroutine(
    private val worker: CoroutineWorker
) {
    suspend operator fun invoke() {
        try {
            val result = worker.doWork()
            worker.future.set(result)
        } catch (throwable: Throwable) {
            worker.future.setException(throwable)
        }
    }
}
