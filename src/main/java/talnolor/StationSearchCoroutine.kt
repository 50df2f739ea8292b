/*
 * Turns a device position into the result for the owner's onLocationFound. A null position is
 * reported as null. Otherwise the position's accuracy becomes the search radius and a reverse
 * lookup runs on the Default dispatcher: reverseLookup on a LocatingPoint when
 * LOCATION_REVERSE_LOOKUP_USE_HCI is on, the default, else GoogleReverseLookupCoroutine on a
 * PointItem.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StationSearchCoroutine(val positioning: GeoPositioning?, val owner : CurrentPositionResolvingCallback, val location: Location) {
    suspend fun run() {
        if (positioning == null) {
            // Main.immediate runs the callback without a redispatch when already on the main
            // thread.
            withContext(Dispatchers.Main.immediate) {
                owner.onLocationFound(null)
            }
            return
        }

        val radius = LocationUtils.getAccuracyInMeters(positioning)
        val point = GeoPoint(positioning.latitude, positioning.longitude)

        val resultStation = if (MainConfig.instance.getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true)) {
            val rw = LocatingPoint(location.type, owner.context, point, radius)
            withContext(Dispatchers.Default) {
                reverseLookup(rw, this)
            }
        } else {
            val up = PointItem(location.type, owner.context, point, radius)
            withContext(Dispatchers.Default) {
                GoogleReverseLookupCoroutine(up)(this)
            }
        }
        // The result, null or not, is always delivered on the main thread.
        withContext(Dispatchers.Main.immediate) {
            owner.onLocationFound(resultStation)
        }
    }
}
