package talnolor

/**
 * Told when every init and startup task of an [ActivityTaskQueue] has run.
 */
interface TaskQueueCallback {
    fun onStartupFinished()
}
