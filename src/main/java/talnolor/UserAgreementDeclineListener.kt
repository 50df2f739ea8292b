package talnolor

import android.content.Context
import android.content.DialogInterface

/**
 * "No" of the push user agreement dialog: the agreement stays missing and nothing is subscribed.
 */
class UserAgreementDeclineListener(private val kind: Int, private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
