package talnolor

import android.content.Context
import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher

/**
 * "Yes" of the push user agreement dialog: stores the agreement, then asks for the notification
 * permission through [launcher], whose result reaches the caller's registered callback.
 */
class UserAgreementAcceptListener(
    private val kind: Int,
    private val context: Context,
    private val launcher: ActivityResultLauncher<Array<String>>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PushHelper.setBoolean(context, "user_agreement", true)
        dialog.dismiss()
        launcher.launch(arrayOf("android.permission.POST_NOTIFICATIONS"))
    }
}
