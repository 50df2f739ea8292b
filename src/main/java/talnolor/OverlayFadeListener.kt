package talnolor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Ends a fade of a [MapCenterOverlay]'s overlay: a faded-out overlay leaves the layout's touch
 * handling (INVISIBLE), a faded-in one is VISIBLE.
 */
class OverlayFadeListener(private val visible: Boolean, private val overlay: MapCenterOverlay) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (visible) {
            overlay.findOverlay()?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            overlay.findOverlay()?.visibility = View.INVISIBLE
        }
    }
}
