package talnolor

import android.content.DialogInterface
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** Brings the connection details up to date once the push menu is closed. */
class PushDialogDismissListener(private val screen: ConnectionDetailsScreen) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        screen.refreshUi()
    }
}
