package talnolor

import android.util.Log

/**
 * Reports errors that are caught and passed over, so they show in the log.
 */
object ErrorReporter {
    @JvmStatic
    fun report(e: Throwable) {
        Log.e("ErrorReporter", e.message, e)
    }
}
