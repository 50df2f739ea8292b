/*
 * Web ticket shop menu entry that opens a TicketWebFragment at the resolved TICKETING_WEB_SHOP_URL
 * setting.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.AppSettings
import talnolor.BaseFragment
import talnolor.TicketWebFragment
import talnolor.TicketingUrlUtils

object TicketWeb : DefaultStackNavigationAction("webview_ticket_shop", R.string.haf_nav_title_tickets, de.talnolor.android.R.drawable.haf_menu_tickets) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        // A missing setting resolves from an empty string; the other arguments are passed as empty
        // strings, nulls and false.
        return TicketWebFragment.create(TicketingUrlUtils.resolveUrl(activity, AppSettings.instance.getString("TICKETING_WEB_SHOP_URL", "")),
            "", "", null, null, false)
    }
}
