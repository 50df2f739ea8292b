package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Confirms replacing the running navigation of [navigator]: it is stopped and [connection] is
 * navigated instead, from [screen].
 */
class NavigationReplaceCallback(
    private val connection: Connection,
    private val navigator: ProgressSource,
    private val screen: ConnectionDetailsScreen
) : Runnable {
    override fun run() {
        navigator.stop(true)
        screen.startNavigation(connection, navigator)
    }
}
