/*
 * Turns the callback-based dialog into one suspend call through a callbackFlow, returning its
 * first value.
 */
package talnolor

import androidx.annotation.StringRes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Shows a confirmation dialog and suspends until the first answer is sent. */
internal suspend fun SmartLocationEditor.isConfirmed(
    message: CharSequence,
    @StringRes positiveButtonText: Int,
    @StringRes negativeButtonText: Int
): Boolean = callbackFlow {
    // The dialog is built on the main thread, whatever dispatcher collects the flow.
    withContext(Dispatchers.Main) {
        context.buildConfirmDialog(
            message,
            positiveButtonText,
            negativeButtonText,
            this@callbackFlow
        )
    }
    // Keeps the flow open until first() takes an answer and cancels it.
    awaitClose()
}.first()
