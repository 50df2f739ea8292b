package talnolor

import android.content.DialogInterface
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/**
 * Brings the connection details up to date once the push menu is closed, unless an entry has put another screen in
 * their place (then they are taken out and bring themselves up to date when they are back).
 */
class PushDialogDismissListener(private val screen: ConnectionDetailsScreen) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (screen.isAdded) screen.refreshUi()
    }
}
