/*
 * Shows a cancellable loading dialog and returns it so the caller can dismiss it later; cancelling
 * it, for example with back, cancels the given coroutine scope.
 */
package talnolor

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ShowLoadingDialogJob(private val activity: ComponentActivity) {

    fun show(coroutineScope: CoroutineScope): AlertDialog {
        return AlertDialog.Builder(activity)
            .setMessage(de.talnolor.spf.R.string.haf_push_load_connection)
            .setCancelable(true)
            .setOnCancelListener {
                coroutineScope.cancel()
            }
            .show()
    }
}
