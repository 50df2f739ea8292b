package talnolor

import android.content.Context

/**
 * Holds the context that crash reports are made with; setting it installs a [CrashReportHandler]
 * as the default handler for uncaught exceptions.
 */
class CrashLogger {
    var context: Context? = null
        set(value) {
            field = value
            Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler(this))
        }
}
