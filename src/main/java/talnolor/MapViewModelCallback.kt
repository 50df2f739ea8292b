package talnolor

import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Hands a resolved location to the map view model; the kind tells how: 4 selects it and zooms
 * to it (a location picked in the location search of the map).
 */
class MapViewModelCallback(private val kind: Int, private val viewModel: MapViewModel) : LocationActionHandler.Callback {
    override fun onLocationResolved(location: Location, flags: Int) {
        when (kind) {
            4 -> viewModel.select(location, zoom = true)
            else -> throw IllegalArgumentException("unknown callback kind $kind")
        }
    }
}
