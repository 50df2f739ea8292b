/*
 * Builds and shows an AlertDialog whose two buttons send true or false into a producer channel.
 */
package talnolor

import android.content.Context

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import kotlinx.coroutines.channels.ProducerScope

internal fun Context.buildConfirmDialog(
    message: CharSequence,
    @StringRes positiveButtonText: Int,
    @StringRes negativeButtonText: Int,
    resultChannel: ProducerScope<Boolean>
): AlertDialog = AlertDialog.Builder(this).apply {
    setMessage(message)
    // trySend does not suspend, so it can run inside the click callback; its result is ignored.
    setPositiveButton(positiveButtonText) { _, _ -> resultChannel.trySend(true) }
    setNegativeButton(negativeButtonText) { _, _ -> resultChannel.trySend(false) }
}.show()
