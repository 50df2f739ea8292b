package talnolor

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Shows [message] as the loading dialog of [fragment]; the fragment closes it again with
 * [BaseActivityFragment.postOnMainThread].
 */
class ShowProgressRunnable(
    private val fragment: BaseActivityFragment,
    private val context: Context,
    private val message: CharSequence,
    private val cancelListener: DialogInterface.OnCancelListener,
) : Runnable {
    override fun run() {
        fragment.dialog?.dismiss()
        fragment.dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(true)
            .setOnCancelListener(cancelListener)
            .show()
    }
}
