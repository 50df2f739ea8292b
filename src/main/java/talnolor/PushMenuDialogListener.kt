package talnolor

import android.content.DialogInterface
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** Runs the action of the push menu entry picked in the dialog; kind 5: the connection details' push menu. */
class PushMenuDialogListener(private val kind: Int, private val items: List<Any?>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        (items[which] as ConnectionDetailsScreen.PushMenuItem).action.run()
    }
}
