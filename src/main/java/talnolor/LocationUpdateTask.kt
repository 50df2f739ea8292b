package talnolor

import de.talnolor.data.GeoPoint

/**
 * Gives the result adapter the latest own position (used for distance and direction of the
 * results) and redraws the list. Does nothing without an adapter.
 */
class LocationUpdateTask(private val adapter: LocationResultAdapter?, private val point: GeoPoint) : Runnable {
    override fun run() {
        adapter?.let {
            it.position = point
            it.notifyDataSetChanged()
        }
    }
}
