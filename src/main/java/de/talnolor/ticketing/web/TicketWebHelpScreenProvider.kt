/*
 * Supplies the help screen under the HELP key as a web view fragment. getValue resolves the
 * support URL setting through TicketingUrlUtils and passes it, with the localized support title,
 * as fragment arguments. A null context throws at the !! before anything is built.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import de.talnolor.spf.R
import talnolor.BaseFragment as ActionFragment
import talnolor.AppSettings
import talnolor.ConfigProvider
import talnolor.TicketingUrlUtils
import talnolor.WebViewScreenBase

@Keep
class TicketWebHelpScreenProvider : ConfigProvider<ActionFragment> {
    companion object {
        const val HELP = "de.talnolor.ticketing.web.HELP"
    }

    override val key: String
        get() = HELP

    override suspend fun getValue(context: Context?, bundle: Bundle?): ActionFragment {
        // An unset support URL falls back to an empty string before its placeholders are resolved.
        val url = TicketingUrlUtils.resolveUrl(context!!, AppSettings.instance.getString("URL_SUPPORT", ""))
        val args = Bundle().apply {
            putString("de.talnolor.framework.WebViewScreen.URL", url)
            putString("de.talnolor.framework.WebViewScreen.TITLE", context.getString(R.string.haf_xbook_support))
        }
        // A new fragment is built on each call, so every caller gets its own instance with these
        // arguments.
        return WebViewScreenBase().apply { arguments = args }
    }
}
