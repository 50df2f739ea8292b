package talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh of the nearby locations list: loads the locations around the position again.
 *
 * @param kind the list it serves; 5 is the nearby locations list
 */
class SwipeRefreshListener(private val fragment: NearbyLocationsFragment, private val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.refreshLocations()
    }
}
