package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Runs the startup tasks of an [ActivityTaskQueue] once [previousJob] has completed and notifies its callback afterwards.
 */
class StartupExecuteJob(val previousJob: Job, val coordinator: ActivityTaskQueue) {

    suspend operator fun invoke() {
        // No startup task runs until the previous job has completed.
        previousJob.join()
        withContext(Dispatchers.IO) {
            // parallel tasks run alongside the queue; their follow-up tasks are added to the queue
            val parallelJobs = coordinator.startupTasks.map { task ->
                async {
                    task.execute(coordinator.activity)
                    coordinator.tasks.addAll(task.followUpTasks)
                }
            }
            if (coordinator.tasks.isEmpty()) {
                // the parallel tasks may still add follow-up tasks to the empty queue
                parallelJobs.awaitAll()
            }
            while (coordinator.tasks.isNotEmpty()) {
                val task = coordinator.tasks.remove()
                task.execute(coordinator.activity)
                // An aborted task ends the start: no further task runs and the activity closes.
                if (task.taskResult == TaskResult.ABORT) {
                    coordinator.tasks.clear()
                    coordinator.activity.finish()
                    return@withContext
                }
                coordinator.tasks.addAll(task.followUpTasks)
                // Waiting only when the queue is empty lets follow-ups from parallel tasks arrive.
                // The loop then checks again and drains them.
                if (coordinator.tasks.isEmpty()) {
                    // the parallel tasks may still add follow-up tasks to the queue
                    parallelJobs.awaitAll()
                }
            }
        }
        // withContext returns only after all async children finish, so the callback runs after
        // every task has run.
        coordinator.callback.onStartupFinished()
    }
}
