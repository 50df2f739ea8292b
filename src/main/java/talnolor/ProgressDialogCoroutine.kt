/*
 * Shows a progress dialog with the given message and suspends until it is dismissed.
 * `ResumeOnDismissListener` resumes the coroutine on dismissal, and cancelling the coroutine
 * dismisses the dialog.
 */
package talnolor

import android.app.ProgressDialog
import kotlinx.coroutines.suspendCancellableCoroutine

class ProgressDialogCoroutine(private val fragment: ConnectionOverviewFragment, private val message: String) {
    suspend fun run() {
        suspendCancellableCoroutine<Unit> {
            val dialog = ProgressDialog(fragment.requireContext())
            dialog.setMessage(message)
            dialog.setOnDismissListener(ResumeOnDismissListener(it))
            it.invokeOnCancellation(DismissDialogOnError(dialog))
            dialog.show()
        }
    }
}
