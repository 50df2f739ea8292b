/*
 * Shows three dots in a layout that starts hidden, and builds pulse animations for them: each dot
 * gets a pair of scale animators played together after a delay chosen per dot.
 */
package de.talnolor.maps.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import de.talnolor.android.map.R

class LoadingIndicatorView : RelativeLayout {
    val dotOne: ImageView?
    val dotTwo: ImageView?
    val dotThree: ImageView?

    var pulseAnimator: AnimatorSet? = null

    /**
     * The only constructor takes a non-null AttributeSet, so the view is built from XML; INVISIBLE
     * hides it but keeps its space in the layout.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.haf_view_default_map_load_indicator, this, true)
        dotOne = findViewById(R.id.map_loading_indicator_1)
        dotTwo = findViewById(R.id.map_loading_indicator_2)
        dotThree = findViewById(R.id.map_loading_indicator_3)
        visibility = INVISIBLE
    }

    companion object {
        fun createDotAnimator(view: LoadingIndicatorView, dot: ImageView, delay: Long): AnimatorSet {
            // With a single value, the animator runs from the dot's current scale to 1.
            val animatorX = ObjectAnimator.ofFloat(dot, "scaleX", 1f)
            applyPulseSettings(animatorX)

            val animatorY = ObjectAnimator.ofFloat(dot, "scaleY", 1f)
            applyPulseSettings(animatorY)

            val animatorSet = AnimatorSet()
            // The delay belongs to the set, so dots given different delays pulse out of step.
            animatorSet.startDelay = delay
            animatorSet.playTogether(animatorX, animatorY)
            return animatorSet
        }

        /**
         * Each leg lasts 325 ms, and REVERSE with INFINITE swings it back and forth until
         * cancelled; the final control point's y of 1.08 lets the curve overshoot slightly before
         * settling.
         */
        fun applyPulseSettings(animator: ObjectAnimator) {
            animator.interpolator = PathInterpolator(0.2f, 0.68f, 0.18f, 1.08f)
            animator.repeatMode = ValueAnimator.REVERSE
            animator.repeatCount = ValueAnimator.INFINITE
            animator.duration = 325L
        }
    }
}
