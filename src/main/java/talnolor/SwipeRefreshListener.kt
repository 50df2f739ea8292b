package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh of a list: 1 searches the connections of the kids app overview again, any other
 * kind loads the locations around the position again (5 is the nearby locations list).
 *
 * @param kind the list it serves
 */
class SwipeRefreshListener(private val fragment: Any, private val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (kind) {
            1 -> (fragment as KidsAppOverviewScreen).obtainViewModel().refresh()
            else -> (fragment as NearbyLocationsFragment).refreshLocations()
        }
    }
}
