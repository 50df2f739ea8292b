/*
 * A navigation entry that opens the support page in a web view screen. It is built the same way as
 * Faq but without a tracking key.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle

import de.talnolor.spf.R

import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.TicketingUrlUtils
import talnolor.WebViewScreenBase

object MSPSupport : DefaultStackNavigationAction(
    "msp_support", R.string.haf_nav_title_msp_support,
    de.talnolor.android.R.drawable.haf_menu_info
) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        var urlSupport = AppSettings.instance
            .getString("URL_SUPPORT", "")
        // The suffix is appended as plain text before resolving. A stored "p?a=1" becomes
        // "p?a=1&view=SIDEDRAWER", and a missing setting yields just "&view=SIDEDRAWER".
        urlSupport = TicketingUrlUtils.resolveUrl(activity, "$urlSupport&view=SIDEDRAWER")
        val bundle = Bundle()
        bundle.putString(
            "de.talnolor.framework.WebViewScreen.URL",
            urlSupport
        )
        bundle.putString(
            "de.talnolor.framework.WebViewScreen.TITLE",
            activity.resources.getString(R.string.haf_nav_title_msp_support)
        )
        val webViewScreen = WebViewScreenBase()
        webViewScreen.arguments = bundle
        return webViewScreen
    }
}
