package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Loads, off the UI thread, the push subscription of the connection a details screen shows;
 * [kind] 2 is that screen's push button.
 */
class AboLoader(private val screen: ConnectionDetailsScreen, private val kind: Int) : () -> PushAbo? {
    override fun invoke(): PushAbo? = screen.currentPushAbo()
}
