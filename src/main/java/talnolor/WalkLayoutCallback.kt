package talnolor

import de.talnolor.ui.view.MagicalTransitionLayout

/**
 * Closes the expanded side of a kids navigation page: switches back to layout 1 and marks it not
 * shown.
 */
class WalkLayoutCallback(val layout: MagicalTransitionLayout, val state: TransitionState) : () -> Unit {
    override fun invoke() {
        layout.setCurrentLayout(1)
        state.layoutShown = false
    }
}
