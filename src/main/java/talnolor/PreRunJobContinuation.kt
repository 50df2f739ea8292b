package talnolor

suspend fun ActivityTaskQueue.runPreRunJobs() {
    // Startup tasks run first, then the queued init tasks, each awaited in turn on the host activity.
    val preRunTasks = startupTasks + tasks
    preRunTasks.forEach { it.preRun(activity) }
}
