package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.runOnUiThread

/**
 * The set-change-reminder item of the push menu of the connection details ([kind] 2): a reminder of
 * the shown connection is stored.
 */
class SetChangeReminderTask(private val screen: ConnectionDetailsScreen, private val kind: Int) : Runnable {
    override fun run() {
        val connection = screen.currentConnection() ?: return
        val type = Reminder.Type.CONNECTION_REMINDER
        TrackingUtils.trackReminderEvent(1, type)
        val reminder = Reminder.create(screen.context, connection, screen.requestParams, type)
        ReminderStore.getInstance(screen.context).save(reminder, false, false)
        runOnUiThread { screen.refreshUi() }
    }
}
