/*
 * Builds a panel of history tabs. It reads tab names from the fragment arguments, or from the
 * STANDALONE_HISTORY_TABS app setting when no array is given, and adds tab entries for each
 * recognised name to a list. The list is then handed to HistoryTabsHelper, which sets up the tab
 * host in the inflated layout. Names it does not recognise add nothing.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.talnolor.android.R
import de.talnolor.ui.view.HistoryTabsHelper

import java.util.ArrayList

class QuickInputPanelFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_view_quick_input_panel, container, false)

        // The setting is used only when the arguments or this key are absent; an empty array
        // passed in the arguments yields no tabs.
        val tabs = arguments?.getStringArray("de.talnolor.ui.history.screen.TABS")
            ?: AppSettings.instance.getStringArray("STANDALONE_HISTORY_TABS", "")

        val historyTalnolor = HistoryTabsHelper(this)
        // This defaults to false when there are no arguments or the flag is missing, and it is
        // passed only to the CONNECTION tabs.
        val onCombinedTravelSearchAllowed = arguments?.getBoolean("de.talnolor.ui.history.screen.TMT_ALLOWED", false) ?: false
        val activity = requireActivity()
        val navigation = NavigationUtils.getNavigation(this)
        val historyTabs = ArrayList<TabInfo>()

        tabs.forEach { tab ->
            when (tab) {
                "STATIONTABLE" -> {
                    val stationTableDependenciesHelper = StationTableTab(activity, navigation)
                    HistoryTabsHelper.addStationTableHistoryTab(historyTabs, stationTableDependenciesHelper)
                }

                "LOCATION" -> {
                    val locationClickHandler = LocationClickHandler(navigation)
                    val locationListDependenciesHelper = LocationListDependenciesHelper(locationClickHandler)
                    HistoryTabsHelper.addLocationHistoryTab(historyTabs, locationListDependenciesHelper, false, null)
                }

                "STORED_CONNECTION" -> HistoryTabsHelper.addStoredConnectionsTab(historyTabs, activity, navigation)

                "CONNECTION" -> historyTalnolor.addHistoryTabs(
                    historyTabs,
                    navigation,
                    onCombinedTravelSearchAllowed
                )

                else -> {
                    // Do nothing.
                }
            }
        }

        // This runs after the loop, so the tab host receives the complete list; an empty list
        // still reaches setupTabs.
        historyTalnolor.setupTabs(de.talnolor.spf.R.id.tabhost_history, root, historyTabs)
        return root
    }
}
