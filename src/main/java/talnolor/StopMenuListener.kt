package talnolor

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import de.talnolor.app.MainConfig
import de.talnolor.data.Stop
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionRequestScreen

/**
 * Handles the context menu of a stop; kind 4: the stop menu of [MyTrainActivity]
 * (departures, arrivals, feeders and fetchers, station info, take the stop as start).
 */
class StopMenuListener(private val kind: Int, private val target: Any, private val stop: Stop) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val screen = target as MyTrainActivity
        when (item.itemId) {
            R.id.menu_show_departure, R.id.menu_show_fetcher, R.id.menu_show_info -> screen.showLocationInfo(stop, true)
            R.id.menu_show_arrival, R.id.menu_show_feeder -> screen.showLocationInfo(stop, false)
            R.id.menu_take_location_as_start -> {
                val requestScreen = ConnectionRequestScreen.newInstance(MainConfig.StartInputMode.MANUAL_ONLY, false, false)
                requestScreen.applyConfiguration(PlannerConfiguration(stop.location, null, null))
                NavigationUtils.getNavigation(screen).showViewAt(requestScreen, 7)
            }
            else -> return false
        }
        return true
    }
}
