package talnolor

import android.view.View
import de.talnolor.maps.MapAnimationCallback

/**
 * Told when the camera reached the route of a walk directions flyout: from then on the recenter
 * button offers to come back to the route.
 */
class ZoomToRouteCallback(private val flyout: WalkDirectionsFlyout) : MapAnimationCallback {
    override fun animationFinished() {
        flyout.recenterButton?.post { flyout.recenterButton?.visibility = View.VISIBLE }
    }
}
