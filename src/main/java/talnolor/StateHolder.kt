/*
 * Runs a suspend emitting block for an observable value through a LiveTask in a main-thread scope.
 * restart cancels any pending cancellation and starts the block if it is not already running;
 * cancel schedules cancelAfterTimeout.
 */
package talnolor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class StateHolder<T>(context: CoroutineContext, l: Long, block: suspend EmitScope<T>.() -> Unit) : ObservableData<T>() {

    @JvmField
    var task: LiveTask<T>? = null

    init {
        // The SupervisorJob is a child of the context's Job, so cancelling that job cancels this
        // scope.
        val supervisorJob = SupervisorJob(context[Job])
        val scope = CoroutineScope(Dispatchers.Main.immediate + context + supervisorJob)
        task = LiveTask(this, block, l, scope) {
            task = null
        }
    }

    override fun restart() {
        super.restart()
        val task = this.task
        if (task != null) {
            task.cancellationJob?.cancel(null)
            task.cancellationJob = null
            if (task.runningJob == null) {
                task.runningJob = task.scope.launch { task.runBlock() }
            }
        }
    }

    override fun cancel() {
        super.cancel()
        val task = this.task
        if (task != null) {
            // Two cancel calls with no restart between them throw IllegalStateException, because
            // only restart clears cancellationJob.
            check(task.cancellationJob == null) { "Cancel call cannot happen without a maybeRun" }
            task.cancellationJob = task.scope.launch(Dispatchers.Main.immediate) { task.cancelAfterTimeout() }
        }
    }

    suspend fun awaitCompletion() {
    }
}
