package talnolor

/**
 * Told how a push subscription sync goes.
 */
interface SyncCallback {
    fun onDone()

    fun onProgress(message: CharSequence)

    fun onCancel()
}
