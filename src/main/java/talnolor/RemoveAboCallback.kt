package talnolor

import android.app.ProgressDialog
import de.talnolor.utils.UiUtils

/**
 * Ends the removal of a subscription from its screen: the progress dialog is closed, and once the
 * subscription is removed the screen is left; a failure message is shown as a toast.
 */
class RemoveAboCallback(private val fragment: PushSubscribeFragment, private val dialog: ProgressDialog) : SyncCallback {
    override fun onDone() {
        dialog.dismiss()
        if (fragment.isAdded) {
            NavigationUtils.getNavigation(fragment).goBack()
        }
    }

    override fun onProgress(message: CharSequence) {
        dialog.dismiss()
        UiUtils.showToast(fragment.context, message)
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
