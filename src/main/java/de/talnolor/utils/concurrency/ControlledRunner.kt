package de.talnolor.utils.concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicReference

/**
 * A class to manage the execution of asynchronous tasks, ensuring only one task runs at a time.
 * This implementation does not use a Mutex, instead, it uses AtomicReference
 */
class ControlledRunner<T> {
    /**
     * Null while no job is registered.
     */
    private val currentJob = AtomicReference<Deferred<T>?>(null)

    /**
     * Cancels the currently executing task.  No-op if no task is currently running.
     */
    fun cancel() {
        // The slot is cleared by the job's completion handler, not here.
        currentJob.get()?.cancel()
    }

    /**
     * Cancels the current job (if running) and then runs the given [block].
     * If no job is running, it runs the block immediately.
     */
    suspend fun cancelPreviousThenRun(block: suspend () -> T): T = joinPreviousThenRun(true, block)

    /**
     * If no job is running, runs the block. If a job is already running, waits for it to finish and returns its result.
     * If another job got registered first, the new block is cancelled and the result of that job is returned.
     */
    suspend fun joinPreviousOrRun(block: (suspend () -> T)): T {
        // Reading and checking are not atomic, so another job may still register before this one;
        // awaitOrJoin handles that case.
        val existingJob = currentJob.get()
        // Check if a job is already running
        if (existingJob != null) {
            // If so, wait for it to complete and return its result
            return existingJob.await()
        }

        // Otherwise, run the block as the current job
        return coroutineScope {
            // The job is started lazily, so the block does not run until it has been registered as
            // the current job.
            val myJob = startJob(block)
            awaitOrJoin(myJob)
        }
    }

    /**
     * Waits for the current job to finish (if any) and then runs the given [block].
     * If a task is currently running the new [block] will be executed once that task completes.
     */
    suspend fun waitForPreviousThenRun(block: suspend () -> T): T = joinPreviousThenRun(false, block)

    /**
     * Common logic for [cancelPreviousThenRun] and [waitForPreviousThenRun].
     * @param cancelPrevious if true, cancels the previous job before waiting.
     */
    private suspend fun joinPreviousThenRun(cancelPrevious: Boolean, block: suspend () -> T): T {
        // get a reference to the old job, there may be none
        val oldJob = currentJob.get()
        // if there is an old job
        oldJob?.apply {
            // when we should cancel it, cancel it
            if (cancelPrevious) cancel()
            // wait for it to finish
            join()
        }
        // now run the current job
        return coroutineScope {
            // create it lazily, it only runs once it has been registered as the current job
            val myJob = startJob(block)
            // await it
            awaitTurn(myJob, cancelPrevious)
        }
    }

    /**
     * Creates a lazily started job that runs the provided block.
     * @param block The suspending function to execute.
     */
    private fun CoroutineScope.startJob(block: suspend () -> T): Deferred<T> = async(start = CoroutineStart.LAZY) { block() }.apply {
        // When the job completes, remove it from the active job
        this.invokeOnCompletion {
            // remove this job from currentJob unless another job has taken its place
            while (!currentJob.compareAndSet(this, null)) {
                // Stops once the slot is cleared or holds a different job, so a finished job never
                // removes its successor.
                if (currentJob.get() != this) break
            }
        }
    }

    /**
     * Waits until [myJob] could be registered as the current job, then awaits it
     * @param myJob the job to register
     * @param cancelPrevious whether to cancel a job that got registered in the meantime
     */
    private suspend fun CoroutineScope.awaitTurn(myJob: Deferred<T>, cancelPrevious: Boolean): T {
        // loop until the turn is given
        while (true) {
            // try to register myJob as the current job
            val didAssignJob = currentJob.compareAndSet(null, myJob)
            // The swap only succeeds from null, so at most one job is registered at a time.
            if (didAssignJob) {
                // myJob has been put into currentJob
                // await it
                return myJob.await()
            }
            // another job is registered, wait for it
            currentJob.get()?.apply {
                // In cancel mode a job that registered in the meantime is cancelled as well, so
                // the latest caller wins.
                if (cancelPrevious) {
                    cancel()
                }
                // Unlike await, join does not throw when the other job fails, so this loop always
                // retries.
                join()
            }
            // let other coroutines run before trying again
            yield()
        }
    }

    /**
     * Registers and awaits [myJob], or awaits the current job for the caller of [joinPreviousOrRun]
     * if another job got registered first
     * @param myJob the job to register
     */
    private suspend fun CoroutineScope.awaitOrJoin(myJob: Deferred<T>): T {
        // loop until the turn is given
        while (true) {
            // try to register myJob as the current job
            val didAssignJob = currentJob.compareAndSet(null, myJob)
            if (didAssignJob) {
                // myJob has been put into currentJob
                // await it
                return myJob.await()
            }
            // another job is registered, use its result instead
            currentJob.get()?.apply {
                /*the currently running job should always have precedence*/
                myJob.cancel()
                // This returns the other job's result; if that job was cancelled or failed, await
                // throws here.
                return await()
            }
            // let other coroutines run before trying again
            yield()
        }
    }
}
