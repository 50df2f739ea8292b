package talnolor

import de.talnolor.data.Location
import de.talnolor.maps.LocationParams

/**
 * A request of the map screen's view model to select a location on the map.
 */
data class SelectionRequest(
    val zoomLevel: Float,
    val location: Location,
    val params: LocationParams?,
    var zoom: Boolean,
    val sticky: Boolean,
    val quickSelect: Boolean,
)
