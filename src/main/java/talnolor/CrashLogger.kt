package talnolor

import android.content.Context

/**
 * Holds the context that crash reports are made with; setting it installs a [CrashReportHandler]
 * as the default handler for uncaught exceptions.
 */
class CrashLogger {
    /** Log lines added to a crash report after its stack trace. */
    @JvmField
    val logEntries: MutableList<String> = ArrayList()

    var context: Context? = null
        set(value) {
            field = value
            Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler(this))
        }
}
