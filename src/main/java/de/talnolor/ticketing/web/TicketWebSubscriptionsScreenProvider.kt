/*
 * Supplies the subscriptions screen under the SUBSCRIPTIONS key as a new TicketWebFragment on each
 * call. It is built from the TICKETING_WEB_SUBSCRIPTIONS_URL setting, which falls back to an empty
 * string when unset, and it ignores the context and bundle.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import talnolor.BaseFragment as ActionFragment
import talnolor.AppSettings
import talnolor.ConfigProvider
import talnolor.TicketWebFragment

@Keep
class TicketWebSubscriptionsScreenProvider : ConfigProvider<ActionFragment> {
    companion object {
        const val SUBSCRIPTIONS = "de.talnolor.ticketing.web.SUBSCRIPTIONS"
    }

    override val key: String
        get() = SUBSCRIPTIONS

    override suspend fun getValue(context: Context?, bundle: Bundle?): ActionFragment {
        return TicketWebFragment.create(AppSettings.instance.getString("TICKETING_WEB_SUBSCRIPTIONS_URL", ""),
            "", "", null, null, false)
    }
}
