/*
 * Shows or hides the host's recenter button around an animation: showing happens at its start,
 * hiding only at its end, so the button stays on screen while it animates.
 */
package talnolor

import android.animation.Animator
import de.talnolor.utils.ViewUtils

class VisibilityAnimatorListener(
    val visible: Boolean,
    val host: WalkDirectionsFlyout,
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        if (!visible) {
            ViewUtils.setVisible(host.recenterButton, visible)
        }
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) {
        if (visible) {
            ViewUtils.setVisible(host.recenterButton, visible)
        }
    }
}
