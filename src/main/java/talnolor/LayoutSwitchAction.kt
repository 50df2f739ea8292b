/*
 * When invoked, it switches the transition layout to layout 1 and clears the presenter's
 * transitionPending flag.
 */
package talnolor

import de.talnolor.ui.view.MagicalTransitionLayout

class LayoutSwitchAction(
    val layout: MagicalTransitionLayout,
    val presenter: ListViewModel
) : () -> Unit {
    override fun invoke() {
        layout.setCurrentLayout(1)
        presenter.transitionPending = false
    }
}
