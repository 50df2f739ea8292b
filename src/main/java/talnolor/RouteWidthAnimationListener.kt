package talnolor

import android.animation.ValueAnimator
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Passes each animated route width on to the view model, for the route of the connection.
 */
class RouteWidthAnimationListener(
    private val mapViewModel: MapViewModel,
    private val connection: Connection
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        mapViewModel.setRouteWidth(connection, animation.animatedValue as Float)
    }
}
