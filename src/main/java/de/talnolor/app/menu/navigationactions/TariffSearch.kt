/*
 * Tariff search menu entry whose screen starts with a request built from the configured default
 * filter string.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import talnolor.AppSettings
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.TariffSearchFilter as TariffSearchRequest
import talnolor.TariffSearchScreen

object TariffSearch : DefaultStackNavigationAction("tariffsearch", R.string.haf_nav_title_tariffsearch, de.talnolor.android.R.drawable.haf_menu_tickets) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return TariffSearchScreen().apply {
            // A missing setting passes null to the request, not an empty string.
            setRequest(TariffSearchRequest(AppSettings.instance.getString("TARIFF_SEARCH_DEFAULT_FILTERSTRING", null)))
        }
    }
}
