/*
 * Builds one animator set that moves the target view back to its rest position while the view
 * model's top map padding grows, both over a single duration.
 */
package talnolor

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel

/**
 * The counterpart of [RequestInputsExitAnimator]: slides the request inputs back in when the map collapses again.
 */
class CollapseAnimatorCreator(private val target: View, private val viewModel: MapViewModel) : AnimatorProvider {
    override fun createAnimator(): Animator {
        // Starting from the current translationY lets a partly moved view finish smoothly.
        val inputsSlide = ObjectAnimator.ofFloat(target, "translationY", target.translationY, 0f)
        // The padding goes from 0 to the height the view leaves over: a height of 300 with 120
        // tagged gives 180.
        val mapAnimator = ObjectAnimator.ofInt(viewModel, "mapPaddingTop", 0, target.height - MapExpandController.totalTaggedHeight(target))
        return AnimatorSet().apply {
            duration = target.resources.getInteger(R.integer.haf_duration_request_inputs_exit).toLong()
            playTogether(inputsSlide, mapAnimator)
        }
    }
}
