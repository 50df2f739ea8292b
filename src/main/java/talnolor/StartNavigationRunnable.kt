package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.runOnUiThread

/**
 * Starts the navigation of [connection] with [navigator] for the details screen [screen], on the UI
 * thread; [kind] 4 is the navigate button of the details.
 */
class StartNavigationRunnable(
    private val screen: ConnectionDetailsScreen,
    private val navigator: ProgressSource,
    private val connection: Connection,
    private val kind: Int
) : Runnable {
    override fun run() {
        runOnUiThread { screen.startNavigation(connection, navigator) }
    }
}
