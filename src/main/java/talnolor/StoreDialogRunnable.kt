package talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.runOnUiThread

/**
 * Asks, for the save button of the connection details ([kind] 23, [target] its click listener),
 * whether [connection] is only saved or saved with a reminder (STORED_CONNECTIONS_SHOW_DIALOG), and
 * saves it as chosen. Runs on a background thread; the dialog is shown on the UI thread.
 */
class StoreDialogRunnable(private val kind: Int, private val target: Any, private val connection: Connection) : Runnable {
    override fun run() {
        val screen = (target as ConnectionDetailsScreen.SaveClickListener).screen
        runOnUiThread {
            val context = screen.context ?: return@runOnUiThread
            val items = arrayOf<CharSequence>(
                context.getString(R.string.haf_connection_store_only),
                context.getString(R.string.haf_connection_store_with_reminder)
            )
            AlertDialog.Builder(context)
                .setTitle(R.string.haf_connection_store_dialog_title)
                .setItems(items) { dialog, which ->
                    dialog.dismiss()
                    screen.storeConnection(false, false)
                    if (which == 1) ConnectionDetailsTask(screen, 2).run()
                }
                .setNegativeButton(R.string.haf_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}
