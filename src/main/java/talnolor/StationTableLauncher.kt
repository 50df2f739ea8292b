package talnolor

import android.os.Bundle
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture
import de.talnolor.app.menu.navigationactions.StationTable
import talnolor.Navigation as ViewNavigator

/**
 * Shows the station table for a request, on the combined connection/departure page or on the
 * station table page.
 */
class StationTableLauncher(private val viewNavigation: ViewNavigator) {

    /**
     * Takes over [request] as the station table options and shows the station table; with
     * [startSearch] the screen starts the search itself once it is shown.
     */
    fun show(request: RequestOptions, startSearch: Boolean, offline: Boolean, combinedStack: Boolean) {
        DepartureRequestOptions.instance.setOptions(request)
        val fragment = StationTableFragment()
        val arguments = Bundle()
        arguments.putBoolean("ARG_STATION_TABLE_START_SEARCH", startSearch)
        arguments.putBoolean("ARG_STATION_TABLE_OFFLINE", offline)
        arguments.putBoolean("ARG_USE_COMBINED_STACK", combinedStack)
        fragment.arguments = arguments
        viewNavigation.showView(fragment, if (combinedStack) CombinedConnectionDeparture else StationTable, 7)
    }
}
