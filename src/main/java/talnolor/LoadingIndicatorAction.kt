/*
 * Shows or hides a loading indicator view, building its pulsing dot animation on the first show
 * and afterwards only resuming or pausing it.
 */
package talnolor

import android.animation.AnimatorSet
import android.view.View
import de.talnolor.maps.view.LoadingIndicatorView

internal class LoadingIndicatorAction(private val view: LoadingIndicatorView) : (Boolean) -> Unit {
    override fun invoke(showLoadingIndicator: Boolean) {
        if (showLoadingIndicator && view.pulseAnimator == null) {
            view.visibility = View.VISIBLE
            val animatorSet = AnimatorSet()
            // Delays of 0, 120 and 240 stagger the three dot animators, and a missing dot
            // contributes null instead of an animator.
            animatorSet.playTogether(
                view.dotOne?.let { LoadingIndicatorView.createDotAnimator(view, it, 0L) },
                view.dotTwo?.let { LoadingIndicatorView.createDotAnimator(view, it, 120L) },
                view.dotThree?.let { LoadingIndicatorView.createDotAnimator(view, it, 240L) })
            animatorSet.start()
            view.pulseAnimator = animatorSet
        } else if (showLoadingIndicator) {
            view.visibility = View.VISIBLE
            view.pulseAnimator?.resume()
        } else {
            // Hiding pauses the animator instead of discarding it, so the next show resumes it.
            view.pulseAnimator?.pause()
            view.visibility = View.INVISIBLE
        }
    }
}
