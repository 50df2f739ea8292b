package talnolor

private suspend fun StartupCoordinator.runPreRunJobs() {
    // Listeners run first, then pending events, each awaited in turn on the host activity.
    val tasks = listeners + pendingEvents
    tasks.forEach { it.preRun(hostActivity) }
}
