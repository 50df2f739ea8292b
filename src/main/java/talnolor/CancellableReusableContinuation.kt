/*
 * Hands one result between a producer and a single suspended waiter, with cancellation tied to the
 * waiter's Job. The state field holds null, a parked continuation, or a stored value or exception.
 * await and resumeWith swap it by compare-and-set, so whichever side arrives second completes the
 * exchange. When await parks a continuation, it registers a JobCancellationHandler on that
 * continuation's Job, and the handler fails the waiter if the job cancels. cancel pushes a failure
 * through resumeWith and then drops the current handler.
 */
package talnolor

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A reusable continuation whose state holds either a waiting continuation or a completed value or exception.
 * A waiting continuation is resumed with a failure when its job gets cancelled.
 */
class CancellableReusableContinuation<T : Any> : Continuation<T> {
    companion object {
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            CancellableReusableContinuation::class.java,
            Any::class.java,
            "state"
        )
        private val handlerUpdater = AtomicReferenceFieldUpdater.newUpdater(
            CancellableReusableContinuation::class.java,
            Any::class.java,
            "jobCancellationHandler"
        )

        /**
         * Fails the waiter only if the continuation parked now belongs to the cancelled job, so a
         * handler left over from an earlier await cannot cancel a newer waiter from another job.
         */
        private fun CancellableReusableContinuation<*>.resumeOnCancel(
            job: Job,
            cause: Throwable
        ) {
            while (true) {
                val state = state
                if (state !is Continuation<*>) break
                @Suppress("UNCHECKED_CAST") val actualContinuation = state as Continuation<Any?>
                val stateJob = actualContinuation.context[Job]
                if (stateJob != job) break
                // Clearing the state before resuming lets a concurrent resumeWith see null and
                // store its result, so the same continuation is never resumed twice.
                if (stateUpdater.compareAndSet(this, state, null)) {
                    actualContinuation.resumeWith(Result.failure(cause))
                    return
                }
            }
        }
    }

    /**
     * Null when idle; otherwise the parked continuation, or the value or Throwable waiting for the
     * next await.
     */
    @Volatile
    private var state: Any? = null

    /**
     * Handler for the job of the last parked continuation, so repeated awaits from one job reuse a
     * single registration.
     */
    @Volatile
    private var jobCancellationHandler: Any? = null

    /**
     * Resumes the waiting continuation with [cause] and disposes the job cancellation handler.
     */
    fun cancel(cause: Throwable) {
        // With no waiter, this stores the exception, so the next await throws it instead of
        // suspending.
        resumeWith(Result.failure(cause))

        val handlerUpdate = handlerUpdater.getAndSet(this, null)
        (handlerUpdate as JobCancellationHandler?)?.dispose()
    }

    /**
     * Returns the stored value (or throws the stored exception) if there is one, otherwise registers
     * [actual] as the waiting continuation and returns [COROUTINE_SUSPENDED].
     */
    fun await(actual: Continuation<T>): Any {
        while (true) {
            val state = state
            if (state == null) {
                // Losing this race means a result arrived meanwhile, and the next pass picks it
                // up.
                if (!stateUpdater.compareAndSet(this, null, actual)) continue

                val stateJob = actual.context[Job]
                val currentParent = jobCancellationHandler as JobCancellationHandler?
                if (currentParent?.job != stateJob) {
                    if (stateJob != null) {
                        val newJobCancellationHandler = JobCancellationHandler(stateJob)
                        while (true) {
                            val currentHandler = jobCancellationHandler
                            val nextJobCancellationHandler = currentHandler as JobCancellationHandler?
                            if (nextJobCancellationHandler != null && nextJobCancellationHandler.job == stateJob) {
                                // Another thread already installed a handler for this job, so this
                                // one is released to avoid two registrations.
                                newJobCancellationHandler.dispose()
                                break
                            }
                            if (handlerUpdater.compareAndSet(
                                    this,
                                    currentHandler,
                                    newJobCancellationHandler
                                )
                            ) {
                                nextJobCancellationHandler?.dispose()
                                break
                            }
                        }
                    } else {
                        // A continuation without a Job cannot be cancelled, so any handler for an
                        // earlier job is removed.
                        val handlerUpdate = handlerUpdater.getAndSet(this, null)
                        (handlerUpdate as JobCancellationHandler?)?.dispose()
                    }
                }
                return COROUTINE_SUSPENDED
            }
            // Resetting to null on take means each stored value or exception reaches exactly one
            // await.
            if (stateUpdater.compareAndSet(this, state, null)) {
                if (state is Throwable) throw state
                @Suppress("UNCHECKED_CAST")
                return state as T
            }
        }
    }

    override val context: CoroutineContext
        get() {
            // Reports the parked waiter's context; with a stored result or empty state it falls
            // back to the empty context.
            val s = state ?: return EmptyCoroutineContext
            return (s as? Continuation<*>)?.context ?: EmptyCoroutineContext
        }

    override fun resumeWith(result: Result<T>) {
        var state: Any?
        var newState: Any?
        do {
            state = this.state
            // With no waiter the result is stored (the exception itself or the value); with a
            // waiter the state is cleared and the waiter is resumed after the swap; if a result is
            // already stored, this call returns and the new result is dropped.
            newState = if (state == null) result.exceptionOrNull() ?: result.getOrThrow()
            else if (state is Continuation<*>) null
            else return
        } while (!stateUpdater.compareAndSet(this, state, newState))

        @Suppress("UNCHECKED_CAST")
        if (state is Continuation<*>) (state as Continuation<T>).resumeWith(result)
    }

    inner class JobCancellationHandler(val job: Job) : (Throwable?) -> Unit {
        private var handle: DisposableHandle? = null

        init {
            // With onCancelling = true, the handler fires as soon as the job starts cancelling.
            val handlerHandle = job.invokeOnCompletion(onCancelling = true, handler = this)
            if (job.isActive) this.handle = handlerHandle
        }

        fun dispose() {
            handle?.let {
                handle = null
                it.dispose()
            }
        }

        /**
         * Clears the outer field only while it still points to this handler, so a newer handler is
         * left alone; a null cause means normal completion and resumes nobody.
         */
        override fun invoke(cause: Throwable?) {
            // Clear the job cancellation handler if it's still set
            // to avoid leaking cancelled continuations.
            do {
                val handlerUpdate = handlerUpdater.get(this@CancellableReusableContinuation)
                if (handlerUpdate != this) break
            } while (!handlerUpdater.compareAndSet(
                    this@CancellableReusableContinuation,
                    this,
                    null
                )
            )
            dispose()
            if (cause == null) return
            this@CancellableReusableContinuation.resumeOnCancel(
                this.job,
                cause
            )
        }
    }
}
