/*
 * A (Boolean) -> Unit callback that shows or hides the preferred stations group, first starting a
 * delayed transition on the parent of the given view so the layout change is animated.
 */
package talnolor

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager

class PreferredStationsVisibilityLambda(
    private val view: View,
    private val preferredStationsGroup: Group
) : Function1<Boolean, Unit> {

    override fun invoke(visible: Boolean) {
        val viewGroup = view.parent as ViewGroup
        TransitionManager.beginDelayedTransition(viewGroup, null)
        preferredStationsGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
