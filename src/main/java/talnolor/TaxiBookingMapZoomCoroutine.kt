/*
 * Adds whichever single end of a connection request is set to the map and zooms there.
 */
package talnolor

import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapData

internal suspend fun zoomToBookingLocation(
    viewModelData: ConnectionRequest,
    screen: TaxiBookingFragment
) {
    val dest = viewModelData.target
    // Only one of start and destination is set: zoom to that one
    val destinationMapData: MapData? = if (dest == null) {
        (viewModelData.start)?.let {
            screen.mapViewModel?.addLocation(
                it,
                MapSelectOptions(locationParamsType = LocationParamsType.START)
            )?.await()
        }
    } else {
        if (viewModelData.start == null) {
            screen.mapViewModel?.addLocation(
                dest,
                MapSelectOptions(locationParamsType = LocationParamsType.DESTINATION)
            )?.await()
        } else {
            // With both start and destination set, nothing is added and no zoom happens.
            null
        }
    }

    // Nothing happens if mapViewModel or the awaited map data is null; zoom is called with false.
    destinationMapData?.let { screen.mapViewModel?.zoom(it, false) }
}
