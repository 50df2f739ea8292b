package talnolor

import android.os.Bundle
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.putLocation

/**
 * Takes a location picked on the map for the location search: ends picking, leaves the map and
 * hands the location to the search screen as if chosen there (its internal result key).
 */
class MapPickCallback(private val navigation: Navigation, private val model: MapViewModel) : LocationPickListener {
    override fun onLocationPicked(location: Location?, i: Int) {
        // Nothing picked: the map stays open.
        if (location == null) {
            return
        }
        model.setPickingLocation(false)
        navigation.goBack()
        val result = Bundle()
        result.putBoolean("LocationSearch.Canceled", false)
        result.putLocation("LocationSearch.ResultLocation", location)
        FragmentResultManager.dispatchResult(result, "locSearchInternal")
    }
}
