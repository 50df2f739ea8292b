package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.runOnUiThread

/**
 * The commuter alert item of the push menu of the connection details ([kind] 9): opens the interval
 * push settings for [connection], searched with [requestParams].
 */
class CommuterAlertTask(
    private val screen: ConnectionDetailsScreen,
    private val requestParams: ConnectionRequest?,
    private val connection: Connection,
    private val kind: Int
) : Runnable {
    override fun run() {
        runOnUiThread { screen.openIntervalPushSettings(connection, screen.currentResult()) }
    }
}
