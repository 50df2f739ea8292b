package talnolor

import android.animation.ValueAnimator
import android.view.View

import de.talnolor.ui.view.ExpandableHeaderView

class AnimationAlphaOrHeaderListener(
    private val type: Int,
    val target: View
) : ValueAnimator.AnimatorUpdateListener {
    // Type 0 updates the header view, any other type applies the animated value as alpha
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            // The cast fails with ClassCastException if type 0 is paired with any other view.
            0 -> (target as ExpandableHeaderView).updateCoordinatorLayout()
            else -> target.alpha = animation.animatedValue as Float
        }
    }
}
