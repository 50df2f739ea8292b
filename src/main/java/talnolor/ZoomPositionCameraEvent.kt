package talnolor

import android.content.Context
import android.os.RemoteException
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.maps.MapAnimationCallback
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.events.CameraEvent
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.model.RuntimeRemoteException as MapRemoteException

/**
 * All camera properties other than center are read live from the builder, so later changes to the
 * builder show up here.
 */
class ZoomPositionCameraEvent(
    override val center: GeoPoint,
    val builder: ZoomPositionBuilder
) : CameraEvent,
    CameraMover {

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
        get() = builder.callback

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
        // Builder fields not set below keep the builder's defaults, so a null bearing, tilt or
        // zoom leaves that part of the camera unchanged from those defaults.
        val cameraBuilder = CameraPosition.a()
        cameraBuilder.a = LatLng(center.latitude, center.longitude)

        val bearing = builder.bearing
        if (bearing != null) {
            cameraBuilder.d = bearing
        }

        val tilt = builder.tilt
        if (tilt != null) {
            cameraBuilder.c = tilt
        }

        // A negative zoom is dropped like a null one; e.g. -1 leaves the default zoom while 0 is
        // applied.
        var zoom = builder.zoom
        if (zoom != null) {
            // Negative zoom levels are ignored
            zoom = if (zoom >= 0) zoom else null
            if (zoom != null) {
                cameraBuilder.b = zoom
            }
        }

        val cameraPosition = CameraPosition(cameraBuilder.a, cameraBuilder.b, cameraBuilder.c, cameraBuilder.d)
        var cameraUpdate: CallbackResult
        // The factory must be set up before any camera move; the null check fails fast here rather
        // than deeper in the map call.
        try {
            val cameraFactory = HciConverters.cameraUpdateFactory
            Preconditions.checkNotNull(cameraFactory, "CameraUpdateFactory is not initialized")
            val newCameraPosition: IMapDelegate = cameraFactory.newCameraPosition(cameraPosition)
            cameraUpdate = CallbackResult(newCameraPosition)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }
        cameraUpdateCallback.onResult(cameraUpdate)
    }
}
