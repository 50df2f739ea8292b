package talnolor

import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener

/**
 * Gets the position updates while the map follows the current position: each position is made the
 * map's current point and, while following, the camera moves there, turned to the last compass
 * bearing.
 */
class NearbyLocationListener(private val handler: FollowCurrentPositionHandler) : ILocationServiceListener {
    override fun onLocationFound(location: GeoPositioning?) {
        val point = location?.point ?: return
        handler.hasLocation = true
        handler.lastLocationTime = System.currentTimeMillis()
        handler.mapViewModel.setCurrentPoint(point)
        if (handler.following) {
            handler.mapViewModel.zoomToBuilder(
                ZoomPositionBuilder().setBoundsValue(point).setBearingValue(handler.lastBearing).setIsAnimated(true)
            )
        }
    }

    override fun onError(error: ILocationServiceListener.ErrorType?) {
    }

    override fun onTimeout() {
    }
}
