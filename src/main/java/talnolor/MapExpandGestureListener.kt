package talnolor

import android.view.MotionEvent
import android.view.View
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.ExtendedGestureDetector
import kotlin.math.abs

/**
 * Expands the map of an expanding map screen when the user flings down on [view], and collapses it
 * again on a fling up; nothing happens while expanding is disabled.
 */
class MapExpandGestureListener(private val view: View, private val viewModel: MapViewModel) :
    ExtendedGestureDetector.SimpleExtendedOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean = viewModel.expandingEnabled.value == true

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (viewModel.expandingEnabled.value != true || !view.isShown || abs(velocityY) <= abs(velocityX)) {
            return false
        }
        viewModel.setExpanded(velocityY > 0)
        return true
    }
}
