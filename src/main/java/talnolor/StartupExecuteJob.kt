package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Runs the startup tasks of a [StartupCoordinator] once [previousJob] has completed and notifies its callback afterwards.
 */
class StartupExecuteJob(val previousJob: Job, val coordinator: StartupCoordinator) {

    suspend operator fun invoke() {
        // No startup task runs until the previous job has completed.
        previousJob.join()
        withContext(Dispatchers.IO) {
            // parallel tasks run alongside the queue; their follow-up tasks are added to the queue
            val parallelJobs = coordinator.parallelTasks.map { task ->
                async {
                    task.execute(coordinator.activity)
                    coordinator.taskQueue.addAll(task.followUpTasks)
                }
            }
            while (coordinator.taskQueue.isNotEmpty()) {
                val task = coordinator.taskQueue.remove()
                task.execute(coordinator.activity)
                coordinator.taskQueue.addAll(task.followUpTasks)
                // Waiting only when the queue is empty lets follow-ups from parallel tasks arrive.
                // The loop then checks again and drains them.
                if (coordinator.taskQueue.isEmpty()) {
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
