/*
 * Builds the on-time information screen from the INFO_URL setting, choosing between a line web
 * view and a plain web view screen.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle
import de.talnolor.spf.R
import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.LineWebViewScreen
import talnolor.TicketingUrlUtils
import talnolor.WebViewScreenBase

object OnTime : DefaultStackNavigationAction("ontime", R.string.haf_nav_title_ontime, de.talnolor.android.R.drawable.haf_menu_ontime) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        // A missing INFO_URL yields an empty string, which is still passed to resolveUrl rather
        // than skipping the screen.
        val infoUrl = AppSettings.instance.getString("INFO_URL", "")
        return when {
            // With ENABLE_LINE_PUSH on (default off), a LineWebViewScreen gets the resolved URL
            // and the on-time title.
            AppSettings.instance.getBoolean("ENABLE_LINE_PUSH", false) -> LineWebViewScreen.newInstance(
                TicketingUrlUtils.resolveUrl(activity, infoUrl),
                activity.getString(R.string.haf_nav_title_ontime),
                null
            )
            else -> {
                val bundle = Bundle()
                bundle.putString("de.talnolor.framework.WebViewScreen.URL", TicketingUrlUtils.resolveUrl(activity, infoUrl))
                // Unlike the line push branch, this page is titled with the traffic situation
                // string, and a refresh button is requested.
                bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", activity.getString(R.string.haf_traffic_situation))
                bundle.putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true)
                WebViewScreenBase().apply { arguments = bundle }
            }
        }
    }
}
