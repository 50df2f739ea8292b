package talnolor

import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapData

/**
 * Zooms the map only when exactly one of start and destination is set; with both or neither set,
 * nothing is requested and the map stays put.
 */
internal suspend fun zoomToBookingLocation(
    viewModelData: ChannelRequestParams,
    screen: TaxiBookingFragment
) {
    val dest = viewModelData.destinationLocation
    // Only one of start and destination is set: zoom to that one
    val destinationMapData: MapData? = if (dest == null) {
        (viewModelData.startLocation)?.let {
            screen.mapViewModel?.requestMapData(
                it,
                MapSelectOptions(type = LocationParamsType.START)
            )?.awaitResult()
        }
    } else {
        if (viewModelData.startLocation == null) {
            screen.mapViewModel?.requestMapData(
                dest,
                MapSelectOptions(type = LocationParamsType.DESTINATION)
            )?.awaitResult()
        } else {
            // Both ends known: no single point to zoom to, so the zoom below is skipped.
            null
        }
    }

    // A null map view model or a null result also skips the zoom.
    destinationMapData?.let { screen.mapViewModel?.zoom(it, false) }
}
