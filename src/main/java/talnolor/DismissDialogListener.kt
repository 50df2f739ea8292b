package talnolor

import android.content.DialogInterface

/**
 * Closes the dialog whose button was pressed; [kind] tells which dialog it is (1: the subscription
 * disabled notice of the push menu, 2: the same notice of the push button).
 */
class DismissDialogListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
