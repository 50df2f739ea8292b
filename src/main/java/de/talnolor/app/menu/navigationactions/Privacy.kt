/*
 * Opens the privacy page in a generic web view screen, with its URL and title taken from string
 * resources and passed as arguments.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle
import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.TicketingUrlUtils
import talnolor.WebViewScreenBase

object Privacy : DefaultStackNavigationAction("privacy", R.string.haf_nav_title_privacy, de.talnolor.android.R.drawable.haf_menu_privacy) {
    override fun createScreen(activity: BaseActivity): BaseFragment {
        val bundle = Bundle()
        // The link resource goes through resolveUrl before use, like the configured URLs of the
        // other web entries.
        bundle.putString("de.talnolor.framework.WebViewScreen.URL",
            TicketingUrlUtils.resolveUrl(activity, activity.resources.getString(R.string.haf_privacy_link_url)))
        bundle.putString("de.talnolor.framework.WebViewScreen.TITLE",
            activity.resources.getString(R.string.haf_nav_title_privacy))
        // Unlike OnTime, this page enables dark mode and requests no refresh button.
        bundle.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true)
        return WebViewScreenBase().apply { arguments = bundle }
    }
}
