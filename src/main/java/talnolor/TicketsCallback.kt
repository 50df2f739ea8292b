package talnolor

import android.app.Activity
import de.talnolor.app.menu.actions.ShowTicketsMenuAction

/**
 * Gives the tickets menu action the activity of the screen it was added for.
 */
class TicketsCallback(private val screen: BaseFragment) : ShowTicketsMenuAction.ActivityProvider {
    override val activity: Activity
        get() = screen.requireActivity()
}
