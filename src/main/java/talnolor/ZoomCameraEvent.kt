package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent
import de.talnolor.positioning.LocationServiceFactory

/**
 * The camera event of a [ZoomPositionBuilder] for the vendor map: its center, or for a zoom to the current
 * position (which has no center of its own) the device's last known position, without one the middle of the
 * builder's bounds (the map's configured area, which the map's view model gives it), kept inside the maximum
 * bounding box of the map when there is one.
 */
class ZoomCameraEvent(private val builder: ZoomPositionBuilder, private val maxBoundingBox: GeoRect?) : CameraEventSource() {
    override suspend fun loadCameraEvent(context: Context?): CameraEvent {
        val target = if (builder.zoomCurrentPosition()) {
            context?.let { LocationServiceFactory.getLocationService(it).awaitLastLocation()?.point }
                ?: ZoomPositionBuilder().setBoundsValue(*builder.bounds).center
        } else builder.center
        val center = target?.let { point -> maxBoundingBox?.let { clamp(point, it) } ?: point }
        return CameraEventWrapper2(center, builder)
    }

    private fun clamp(point: GeoPoint, box: GeoRect): GeoPoint {
        val lat = point.latitude.coerceIn(minOf(box.lowerLatitude, box.upperLatitude), maxOf(box.lowerLatitude, box.upperLatitude))
        val lon = point.longitude.coerceIn(minOf(box.leftLongitude, box.rightLongitude), maxOf(box.leftLongitude, box.rightLongitude))
        return if (lat == point.latitude && lon == point.longitude) point else GeoPoint(lat, lon)
    }
}
