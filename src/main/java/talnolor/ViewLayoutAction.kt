package talnolor

import android.view.View

/**
 * Runs once the view of a screen is laid out: the screen's pending tooltips can then point at
 * their views.
 */
class ViewLayoutAction(private val kind: Int, private val fragment: BaseFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.getTooltipBuilder()?.showNextTooltip()
    }
}
