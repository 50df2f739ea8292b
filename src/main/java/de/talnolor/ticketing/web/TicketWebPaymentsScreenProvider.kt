/*
 * Supplies the payments screen under the PAYMENTS key as a new TicketWebFragment on each call. It
 * is built from the TICKETING_WEB_PAYMENTS_URL setting, which falls back to an empty string when
 * unset, and it ignores the context and bundle.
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
class TicketWebPaymentsScreenProvider : ConfigProvider<ActionFragment> {
    companion object {
        const val PAYMENTS = "de.talnolor.ticketing.web.PAYMENTS"
    }
    override val key: String
        get() = PAYMENTS

    override suspend fun getValue(context: Context?, bundle: Bundle?): ActionFragment {
        return TicketWebFragment.create(AppSettings.instance.getString("TICKETING_WEB_PAYMENTS_URL", ""),
            "", "", null, null, false)
    }
}
