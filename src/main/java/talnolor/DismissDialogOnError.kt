/*
 * Cancellation handler that ignores the throwable and dismisses the dialog on the main dispatcher,
 * blocking the caller until dismissal finishes.
 */
package talnolor

import android.app.ProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class DismissDialogOnError(private val dialog: ProgressDialog) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) = runBlocking(Dispatchers.Main.immediate) { dialog.dismiss() }
}
