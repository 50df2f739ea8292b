package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent
import de.talnolor.positioning.LocationServiceFactory

/**
 * The camera event of a [ZoomPositionBuilder] for the vendor map: for two or more bounds points a
 * [ZoomToBoundsPosition] on the middle of their box, whose zoom fits them into the map; else its center, or for a zoom to the current
 * position (which has no center of its own) the device's last known position, without one the middle of the
 * builder's bounds (the map's configured area, which the map's view model gives it), kept inside the maximum
 * bounding box of the map when there is one.
 */
class ZoomCameraEvent(private val builder: ZoomPositionBuilder, private val maxBoundingBox: GeoRect?) : CameraEventSource() {
    override suspend fun loadCameraEvent(context: Context?): CameraEvent {
        val points = builder.bounds.filterNotNull()
        val box = if (!builder.zoomCurrentPosition() && points.size > 1) GeoRect.fromPoints(points) else null
        val target = if (builder.zoomCurrentPosition()) {
            context?.let { LocationServiceFactory.getLocationService(it).awaitLastLocation()?.point }
                ?: ZoomPositionBuilder().setBoundsValue(*builder.bounds).center
        } else box?.center ?: builder.center
        val center = target?.let { point -> maxBoundingBox?.let { clamp(point, it) } ?: point }
        return if (box == null) CenteredCameraEvent(center, builder)
            else ZoomToBoundsPosition(center!!, builder, box.upperLatitudeE6, box.lowerLatitudeE6, box.leftLongitudeE6, box.rightLongitudeE6)
    }

    private fun clamp(point: GeoPoint, box: GeoRect): GeoPoint {
        val lat = point.latitude.coerceIn(minOf(box.lowerLatitude, box.upperLatitude), maxOf(box.lowerLatitude, box.upperLatitude))
        val lon = point.longitude.coerceIn(minOf(box.leftLongitude, box.rightLongitude), maxOf(box.leftLongitude, box.rightLongitude))
        return if (lat == point.latitude && lon == point.longitude) point else GeoPoint(lat, lon)
    }
}
