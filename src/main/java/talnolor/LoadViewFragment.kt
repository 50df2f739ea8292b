package talnolor

import de.talnolor.utils.UiUtils
import de.talnolor.utils.runOnUiThread

/**
 * Shows on [fragment] how storing its push subscription goes: the progress dialog with the load view
 * while it runs (DispatchRunnable kind 23), the confirmation and the way back once stored (TaskRunnable
 * kind 20), the server's message when it failed.
 */
class LoadViewFragment(val fragment: PushEditScreen) : SubscribeCallback {
    override fun onStart() {
        runOnUiThread(DispatchRunnable(23, this))
    }

    override fun onSuccess() {
        runOnUiThread(TaskRunnable(20, this))
    }

    override fun onError(message: CharSequence) {
        runOnUiThread {
            fragment.progressDialog.dismiss()
            UiUtils.showToast(fragment.context, message)
        }
    }
}
