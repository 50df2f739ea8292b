/*
 * Routes a last-location result to one of four handlers chosen by type, with first and second cast
 * to the types that branch expects. Type 0 updates a mobility map flyout, and type 1 starts a
 * position update in a station handler's scope. Type 2 moves the fix to fixed coordinates and
 * forwards it to another callback. Any other type refreshes a location search list and asks for
 * the location again.
 */
package talnolor

import android.view.View
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.runOnUiThread
import kotlinx.coroutines.launch

class LocationCallbackAdapter(
    val type: Int,
    val first: Any,
    val second: Any
) : LocationService.LastLocationCallback {
    override fun set(geoPositioning: GeoPositioning?) {
        // A type whose first or second does not match the casts below throws ClassCastException.
        when (type) {
            0 -> {
                val pair1 = first as MobilityMapLocationFlyout
                val location = second as Location
                pair1.locationViewModel.lastGeoPoint = geoPositioning?.point
                pair1.locationView?.updateFavoriteState()
                if (pair1.mapConfiguration.isQuickWalkButtonEnabled()
                    && location.isMapSelectable
                ) {
                    // The quick walk button shows only for a metre-based fix within the configured
                    // accuracy (default 50) and distance (default 1000) of a location that was not
                    // the current position. Example: with the defaults, accuracy 30 and distance
                    // 800 pass.
                    val withinThreshold = (geoPositioning != null) && !location.wasCurrentPosition &&
                        (geoPositioning.accuracyType == GeoPositioning.AccuracyType.METERS) &&
                        (geoPositioning.accuracy <= MainConfig.instance
                            .getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50)) &&
                        (location.geoPoint != null) &&
                        (GeoUtils.distance(geoPositioning.point,
                            location.geoPoint) <= MainConfig.instance
                            .getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_DISTANCE", 1000))

                    val changed = pair1.setButtonVisible(R.id.button_map_flyout_mobilitymap_quickwalk, withinThreshold)
                    // The footer is made visible only when the button state changed; it is never
                    // hidden here.
                    if (changed && pair1.footerView.visibility != View.VISIBLE) {
                        pair1.footerView.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                val pair2 = first as StationLocationHandler
                val location = second as Location
                pair2.scope.launch(block =
                    StationLocationHandler.PositionUpdateTask(geoPositioning, pair2, location, null))
            }
            2 -> {
                val pair2 = first as LocationService.LastLocationCallback
                val positionHolder = second as FakeLocationService
                val latitude = positionHolder.latitude
                val longitude = positionHolder.longitude
                // A null fix, or one without a location, is forwarded unchanged.
                geoPositioning?.location?.apply {
                    setLatitude(latitude)
                    setLongitude(longitude)
                }
                pair2.set(geoPositioning)
            }
            else -> {
                val pair3 = first as LocationSearchFragment
                val locationService = second as LocationService
                if (geoPositioning != null) {
                    runOnUiThread(
                        LocationUpdateTask(
                            pair3.resultAdapter,
                            geoPositioning.point
                        )
                    )
                }
                // Runs even without a fix, so each result asks for the next one.
                locationService.requestLocation(pair3.locationServiceRequest)
            }
        }
    }
}
