package talnolor

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * Lends a blocking thread to a coroutine: the thread's dispatcher is passed through the
 * continuation and the thread stays occupied until job finishes.
 */
class TransactionRunnable(
    private val continuation: CancellableContinuation<ContinuationInterceptor>,
    private val job: Job,
) : Runnable {
    override fun run() {
        runBlocking {
            // hand the interceptor of this blocking thread to the waiting coroutine, then keep the thread until the job ends
            continuation.resume(coroutineContext[ContinuationInterceptor]!!)
            job.join()
        }
    }
}
