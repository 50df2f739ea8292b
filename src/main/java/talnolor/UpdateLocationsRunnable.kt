package talnolor

import de.talnolor.data.Location

/**
 * Shows the found locations in the list of the location verification screen; null shows none.
 */
class UpdateLocationsRunnable(private val adapter: LocationVerifyListAdapter, private val locations: List<Location>?) : Runnable {
    override fun run() {
        adapter.locations = locations
        adapter.notifyDataSetChanged()
    }
}
