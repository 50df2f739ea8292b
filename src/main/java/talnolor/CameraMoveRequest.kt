package talnolor

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import de.talnolor.data.GeoRect
import de.talnolor.maps.MapAnimationCallback
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent

/**
 * The camera move of a [ZoomPositionBuilder] on the Google map: two or more bounds points are fitted
 * into the map with the builder's padding, one point (or the center of the bounds) is moved to with
 * zoom, bearing and tilt, and a zoom of the current position only changes the zoom.
 */
class CameraMoveRequest(private val builder: ZoomPositionBuilder) : CameraEvent by builder, CameraMover {
    override val animationCallback: MapAnimationCallback?
        get() = builder.getCallback()

    override fun moveCamera(
        context: Context,
        viewport: GeoRect?,
        widthPx: Int,
        heightPx: Int,
        cameraUpdateCallback: CameraUpdateCallback
    ) {
        val points = builder.bounds.filterNotNull()
        val zoom = builder.zoom
        val center = builder.center
        when {
            builder.zoomCurrentPosition() ->
                cameraUpdateCallback.onResult(if (zoom != null && zoom >= 0) CameraUpdateFactory.zoomTo(zoom) else null)
            points.size >= 2 -> {
                val bounds = LatLngBounds.builder()
                points.forEach { bounds.include(LatLng(it.latitude, it.longitude)) }
                cameraUpdateCallback.onResult(
                    CameraUpdateFactory.newLatLngBounds(bounds.build(), widthPx, heightPx, builder.getPadding() ?: 0)
                )
            }
            center != null -> ZoomPositionCameraEvent(center, builder)
                .moveCamera(context, viewport, widthPx, heightPx, cameraUpdateCallback)
            else -> cameraUpdateCallback.onResult(null)
        }
    }
}
