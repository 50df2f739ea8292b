/*
 * Switches the transition layout to a fixed layout index and records in the shared state that it
 * is shown.
 */
package talnolor

import de.talnolor.ui.view.MagicalTransitionLayout

class ShowLayoutAction(val layout: MagicalTransitionLayout, val state: TransitionState) : () -> Unit {
    override fun invoke() {
        layout.setCurrentLayout(2)
        state.layoutShown = true
    }
}
