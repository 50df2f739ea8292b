package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Shows on the UI thread what DetailsMapCloseOrAlertCheckTask found out for the details screen [screen];
 * [mode] 1: whether the shown connection has a push subscription or an alert ([subscribed]), on
 * the push button.
 */
class ConnectionDetailsUiTask(private val screen: ConnectionDetailsScreen, private val subscribed: Boolean, private val mode: Int) :
    Runnable {
    override fun run() {
        screen.quickactions?.setPushButtonState(subscribed)
    }
}
