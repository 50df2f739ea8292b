/*
 * Adds start and destination markers for the given coordinates to the map view model, then zooms
 * the map to fit them. It also fits the device's last known position. Each point that exists is
 * collected into one list, so the zoom bounds can hold zero to three points. A null coordinate or
 * a null location from the owner adds no marker.
 */
package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.component.ZoomPositionBuilder

internal suspend fun addLocationsToMap(from: Coordinates?, owner: BookingMapFragment, to: Coordinates?, mapViewModel: MapViewModel) {
    val points = ArrayList<GeoPoint>()
    val startLocation = from?.let { owner.createLocation(it, "A") }
    if (startLocation != null) {
        mapViewModel.addLocation(startLocation, MapSelectOptions(false, LocationParamsType.START))
        points.add(startLocation.requireGeoPoint())
    }
    val destinationLocation = to?.let { owner.createLocation(it, "B") }
    if (destinationLocation != null) {
        mapViewModel.addLocation(destinationLocation, MapSelectOptions(false, LocationParamsType.DESTINATION))
        points.add(destinationLocation.requireGeoPoint())
    }
    // Suspends until the location service answers. This runs only after both markers are added, so
    // the markers are placed even while the position lookup is pending.
    val lastPosition = owner.locationService.awaitLastLocation()
    if (lastPosition != null) {
        points.add(lastPosition.point)
    }
    mapViewModel.zoomToBuilder(ZoomPositionBuilder().setBoundsValue(*points.toTypedArray()))
}
