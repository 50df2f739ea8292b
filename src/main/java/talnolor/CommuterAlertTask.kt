package talnolor

import android.os.Handler
import android.os.Looper
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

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
        // posted: the menu's dismissal refreshes the details (PushDialogDismissListener) while they are still shown, before
        // the interval screen takes their place
        Handler(Looper.getMainLooper()).post { screen.openIntervalPushSettings(connection, screen.currentResult()) }
    }
}
