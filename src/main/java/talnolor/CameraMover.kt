package talnolor

import android.content.Context
import de.talnolor.data.GeoRect
import de.talnolor.maps.MapAnimationCallback

/**
 * A camera event that builds its own camera update for a map of the given size, [viewport] being the
 * area the camera has to stay in (null for none).
 */
interface CameraMover {
    /** Told when an animated camera move ends or is cancelled. */
    val animationCallback: MapAnimationCallback?

    fun moveCamera(context: Context, viewport: GeoRect?, widthPx: Int, heightPx: Int, cameraUpdateCallback: CameraUpdateCallback)
}
