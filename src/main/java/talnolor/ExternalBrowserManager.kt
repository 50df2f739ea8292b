package talnolor

import android.content.Context

/**
 * Opens web pages outside the app. [start] and [stop] bracket the time a screen may use it.
 */
interface ExternalBrowserManager {
    fun start()

    fun stop()

    /** Opens [url] in a browser app; false when no app can show it. */
    fun openExternally(context: Context, url: String?): Boolean
}
