package talnolor

import android.view.View
import de.talnolor.data.GeoPoint

/**
 * A map screen with an overlay that is shown while the map is moved and hidden when the camera
 * stays put (see [LiveDataDispatcher] type 11).
 */
interface MapCenterOverlay {
    /** The zoom of the camera the last time the overlay was placed. */
    val lastZoom: Float?

    /** The map center the last time the overlay was placed. */
    val lastCenter: GeoPoint?

    /** The overlay view, null while the screen has no view. */
    fun findOverlay(): View?
}
