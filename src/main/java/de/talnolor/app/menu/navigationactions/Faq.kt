/*
 * A navigation entry that opens the FAQ in a web view screen. createScreen reads the URL_FAQ
 * setting and resolves it with the activity through TicketingUrlUtils. It then packs the resolved
 * URL, the localized FAQ title and the tracking key "faq" into the arguments bundle of a new
 * WebViewScreenBase.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle

import de.talnolor.spf.R

import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.TicketingUrlUtils
import talnolor.WebViewScreenBase

object Faq : DefaultStackNavigationAction(
    "faq", R.string.haf_nav_title_faq,
    de.talnolor.android.R.drawable.haf_menu_info
) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        // Defaults to an empty string when the setting is missing; the result is still passed on
        // to resolveUrl.
        var urlFAQ = AppSettings.instance.getString("URL_FAQ", "")
        urlFAQ = TicketingUrlUtils.resolveUrl(activity, urlFAQ)
        val bundle = Bundle()
        bundle.putString(
            "de.talnolor.framework.WebViewScreen.URL",
            urlFAQ
        )
        bundle.putString(
            "de.talnolor.framework.WebViewScreen.TITLE",
            activity.resources.getString(R.string.haf_nav_title_faq)
        )
        // Of the two web view entries here, only this one sets a tracking key. MSPSupport passes
        // only the URL and the title.
        bundle.putString(
            "de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY",
            "faq"
        )
        val webViewScreen = WebViewScreenBase()
        webViewScreen.arguments = bundle
        return webViewScreen
    }
}
