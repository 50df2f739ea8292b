package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.runOnUiThread

/**
 * The delete-reminders item of the push menu of the connection details ([kind] 2): the reminders of
 * the shown connection are removed.
 */
class DeleteRemindersTask(private val screen: ConnectionDetailsScreen, private val kind: Int) : Runnable {
    override fun run() {
        val connection = screen.currentConnection() ?: return
        val store = ReminderStore.getInstance(screen.context)
        store.findFor(connection)?.let {
            TrackingUtils.trackReminderEvent(4, it.type)
            store.delete(it)
        }
        runOnUiThread { screen.refreshUi() }
    }
}
