/*
 * Wraps a ZoomPositionBuilder as a map camera event: each property is read through to the builder.
 * moveCamera turns the center and the builder's optional bearing, tilt and zoom into a Google Maps
 * CameraPosition. It then passes the resulting CameraUpdate straight to the callback, within the
 * same call.
 */
package talnolor

import android.content.Context
import android.os.RemoteException
import com.google.android.gms.maps.CameraUpdate as CallbackResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import talnolor.CameraUpdateCallback as ResultCallback
import com.google.android.gms.maps.model.LatLng
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.maps.MapAnimationCallback
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.model.RuntimeRemoteException as MapRemoteException

class ZoomPositionCameraEvent(
    override val center: GeoPoint,
    val builder: ZoomPositionBuilder
) : CameraEvent,
    CameraMover {

    /**
     * These getters read the builder on every access, so later changes to the builder show up
     * here.
     */
    override val bearing: Float?
        get() = builder.bearing
    override val bounds: Array<GeoPoint?>?
        get() = builder.bounds
    override val tilt: Float?
        get() = builder.tilt
    override val userInteraction: Boolean
        get() = builder.userInteraction
    override val zoom: Float?
        get() = builder.zoom
    override val isAnimated: Boolean
        get() = builder.isAnimated
    override val animationCallback: MapAnimationCallback?
        get() = builder.getCallback()

    override fun toZoomPositionBuilder(): ZoomPositionBuilder {
        return builder.toZoomPositionBuilder()
    }

    override fun moveCamera(
        context: Context,
        viewport: GeoRect?,
        widthPx: Int,
        heightPx: Int,
        cameraUpdateCallback: ResultCallback
    ) {
        val cameraBuilder = CameraPosition.builder()
        // The target always comes from center, not from the builder.
        cameraBuilder.target(LatLng(center.latitude, center.longitude))

        val bearing = builder.bearing
        if (bearing != null) {
            cameraBuilder.bearing(bearing)
        }

        val tilt = builder.tilt
        if (tilt != null) {
            cameraBuilder.tilt(tilt)
        }

        var zoom = builder.zoom
        // A zoom of 12.5 or 0 is applied, while -1 leaves zoom unset on the camera builder.
        if (zoom != null) {
            // Negative zoom levels are ignored
            zoom = if (zoom >= 0) zoom else null
            if (zoom != null) {
                cameraBuilder.zoom(zoom)
            }
        }

        val cameraPosition = cameraBuilder.build()
        var cameraUpdate: CallbackResult
        // The factory must be set up (MapsInitializer) before any camera move; it fails fast here
        // rather than deeper in the map call.
        cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        // The callback gets the update before moveCamera returns.
        cameraUpdateCallback.onResult(cameraUpdate)
    }
}
