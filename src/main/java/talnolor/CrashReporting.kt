package talnolor

/**
 * The app's crash reporter: [settings] is the logger whose context [CrashReportHandler] reports
 * uncaught exceptions with.
 */
object CrashReporting {
    @JvmField
    val settings = CrashLogger()
}
