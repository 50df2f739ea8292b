/*
 * Receives a location with a status and hands it to the onLocationFound function property. A
 * location of type 98 is not passed on directly: the last device position is fetched, and a
 * StationSearchCoroutine launched in the lifecycle scope turns it into the result. Any other type
 * is delivered as is on the UI thread.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationServiceFactory
import kotlinx.coroutines.launch
import de.talnolor.utils.runOnUiThread

class CurrentPositionResolvingCallback(
    val context: Context,
    val coroutineScope: LifecycleCoroutineScope,
    val onLocationFound: (Location?) -> Unit
) : ErrorCallback {
    override fun onLocationFound(lastKnownLocation: Location?, status: Int) {
        // Any other status, or a null location, is dropped without calling back at all.
        if (status != 290882 || lastKnownLocation == null) {
            return
        }
        if (lastKnownLocation.type == 98) {
            LocationServiceFactory.getLocationService(context).getLastLocation { positioning: GeoPositioning? ->
                coroutineScope.launch { StationSearchCoroutine(positioning, this@CurrentPositionResolvingCallback, lastKnownLocation).run() }
            }
        } else {
            runOnUiThread {
                onLocationFound(lastKnownLocation)
            }
        }
    }
}
