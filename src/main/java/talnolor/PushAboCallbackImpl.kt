package talnolor

import android.app.ProgressDialog
import androidx.appcompat.app.AlertDialog
import de.talnolor.spf.R

/**
 * Shows how the subscription of the abo of [fragment] goes: [dialog] while it runs, a confirmation
 * when it is stored, the server's message when it failed.
 */
class PushAboCallbackImpl(val fragment: PushAboFragment, val dialog: ProgressDialog) : SubscribeCallback {
    override fun onStart() {
        dialog.show()
    }

    override fun onSuccess() {
        dialog.dismiss()
        val view = fragment.view ?: return
        PushAboViews.showSaveSuccessSnackbar(view, false)
    }

    override fun onError(message: CharSequence) {
        dialog.dismiss()
        // The error is shown only while the fragment is attached.
        if (fragment.isAdded) {
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.haf_error_push)
                .setMessage(message)
                .setNegativeButton(R.string.haf_cancel, null)
                .show()
        }
    }
}
