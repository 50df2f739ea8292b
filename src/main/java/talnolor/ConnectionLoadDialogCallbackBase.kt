package talnolor

/**
 * Told the progress of a request the screen shows a loading dialog for.
 */
interface ConnectionLoadDialogCallbackBase {
    fun onStarted()

    fun onFinished()

    fun onError(message: CharSequence?)
}
