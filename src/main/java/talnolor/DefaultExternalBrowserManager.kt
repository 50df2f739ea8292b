package talnolor

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands the page to whatever app the system picks for it; needs nothing started or stopped.
 */
class DefaultExternalBrowserManager : ExternalBrowserManager {
    override fun start() {}

    override fun stop() {}

    override fun openExternally(context: Context, url: String?): Boolean = url != null &&
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
}
