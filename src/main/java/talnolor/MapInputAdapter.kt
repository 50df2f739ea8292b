package talnolor

import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Passes a location picked on the map to the request screen's location handler, with the request
 * code of a map selection (10000).
 */
class MapInputAdapter(private val handler: MapLocationHandler?) : MapViewModel.LocationSelectionListener {

    override fun onLocationSelected(location: Location) {
        handler?.onLocationResult(location, 10000)
    }

    override fun onLocationUnselected(location: Location) {}
}
