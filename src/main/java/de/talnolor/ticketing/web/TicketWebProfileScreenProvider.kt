/*
 * Supplies the profile screen under the PROFILE key as a new TicketWebFragment on each call. It is
 * built from the TICKETING_WEB_PROFILE_URL setting, which falls back to an empty string when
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
class TicketWebProfileScreenProvider : ConfigProvider<ActionFragment> {
    companion object {
        const val PROFILE = "de.talnolor.ticketing.web.PROFILE"
    }
    override val key: String
        get() = PROFILE

    override suspend fun getValue(context: Context?, bundle: Bundle?): ActionFragment {
        return TicketWebFragment.create(AppSettings.instance.getString("TICKETING_WEB_PROFILE_URL", ""),
            "", "", null, null, false)
    }
}
