package de.talnolor.utils.concurrency

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.utils.Text
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Shows an alert dialog on the main thread and suspends until the user closes it, so the caller can handle the
 * result of the dialog. If the calling coroutine is cancelled, the dialog is dismissed.
 *
 * @param title text to be shown as dialog title
 * @param message dialog message
 * @param view [View] object to insert into dialog's content area
 * @param positiveText text to display in positive button
 * @param neutralText text to display in neutral button
 * @param negativeText text to display in negative button
 * @param cancelable if false, dialog cancellation (eg by back-button) is not supported
 * @return [DialogResult] representing the user action invoked the dialog
 */
suspend fun Context.alert(
    title: Text? = null,
    message: Text? = null,
    view: View? = null,
    positiveText: Text? = null,
    neutralText: Text? = null,
    negativeText: Text? = null,
    cancelable: Boolean = true
): DialogResult = withContext(Dispatchers.Main.immediate) {
    // Every button listener and the cancel listener resume this one continuation, so each dialog
    // must settle it exactly once; a second resume on the same continuation throws.
    suspendCancellableCoroutine { continuation ->
        val builder = AlertDialog.Builder(this@alert)
        builder.setTitle(title?.get(this@alert))
        builder.setMessage(message?.get(this@alert))
        view?.let { builder.setView(it) }

        // A button is added only when its text is given; with no button texts and cancelable
        // false, the call resumes only through coroutine cancellation.
        positiveText?.let {
            builder.setPositiveButton(it.get(this@alert)) { _, _ ->
                continuation.resume(DialogResult.POSITIVE)
            }
        }
        neutralText?.let {
            builder.setNeutralButton(it.get(this@alert)) { _, _ ->
                continuation.resume(DialogResult.NEUTRAL)
            }
        }
        negativeText?.let {
            builder.setNegativeButton(it.get(this@alert)) { _, _ ->
                continuation.resume(DialogResult.NEGATIVE)
            }
        }

        // With cancelable false, back and outside taps do not cancel, so the cancel listener never
        // fires and only a button can end the wait.
        builder.setCancelable(cancelable)
        builder.setOnCancelListener {
            continuation.resume(DialogResult.CANCELLED)
        }

        // The dialog is shown before the cancellation handler is registered, because that handler
        // needs the shown instance to dismiss it.
        val dialog = builder.show()
        continuation.invokeOnCancellation {
            // The cancellation handler may run on any thread, so dismissal is forced onto the main
            // thread and this call blocks until the dialog is gone.
            runBlocking(Dispatchers.Main.immediate) {
                dialog.dismiss()
            }
        }
    }
}
