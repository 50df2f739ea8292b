package talnolor

/**
 * Told when a push subscription sync starts, when it has finished, and when it failed (with the
 * failure's message, if any).
 */
interface SyncProgressListener {
    fun onStarted()

    fun onFinished()

    fun onFailed(message: String?)
}
