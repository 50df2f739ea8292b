package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.runOnUiThread

/**
 * Takes the resolved current position (the "current position" entry of the location search) as
 * the chosen location; a position that could not be resolved leaves the screen open.
 */
class CurrentPositionCallback(private val fragment: LocationSearchFragment, origin: Int) : ErrorCallback {
    override fun onLocationFound(location: Location?, resultType: Int) {
        if (location == null) {
            return
        }
        runOnUiThread { fragment.onLocationSelected(location) }
    }
}
