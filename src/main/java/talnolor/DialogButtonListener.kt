/*
 * Handles dialog button clicks with one listener class whose constructor-supplied actionType picks
 * the reaction, ignoring which button was pressed.
 */
package talnolor

import android.content.DialogInterface
import de.talnolor.tracking.Webbug

// Shared dialog click handler; actionType selects the behaviour
class DialogButtonListener(val actionType: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (actionType) {
            0 -> dialog.dismiss()
            // Type 1 records a cancelled event without calling dismiss.
            1 -> Webbug.trackEvent("datetimepicker-changed",
                    Webbug.KeyValue("type", "cancelled"))
            2 -> dialog.dismiss()
            3 -> dialog.dismiss()
            else -> {}
        }
    }
}
