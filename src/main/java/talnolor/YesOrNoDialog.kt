/*
 * Asks a yes or no question, with the title, question and button labels read from string resources
 * when the dialog is created. The suspend show returns true only when the alert ends with the
 * positive result. The listener form builds an AlertDialog whose two buttons and cancel all go to
 * one ButtonListener. That listener maps the positive button to true and any other button to
 * false. A cancel instead goes to onCancel when the listener is also a CancelableCallback, so such
 * a caller can tell a dismissal apart from a "no".
 */
package talnolor

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import de.talnolor.spf.R
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.DialogResult
import de.talnolor.utils.concurrency.alert
import talnolor.CancelableCallback as CancellableListener

class YesOrNoDialog @JvmOverloads constructor(
    private val context: Context,
    titleId: Int,
    questionId: Int = R.string.haf_hint,
    yesLabelId: Int = R.string.haf_yes,
    noLabelId: Int = R.string.haf_no
) {

    /**
     * The strings are resolved once, here, so the context must already be usable when the dialog
     * is constructed.
     */
    private val title = context.getString(titleId)
    private val question = context.getString(questionId)
    private val yesLabel = context.getString(yesLabelId)
    private val noLabel = context.getString(noLabelId)

    suspend fun show(): Boolean {
        return context.alert(
            title = Text.FromString(title),
            message = Text.FromString(question),
            positiveText = Text.FromString(yesLabel),
            negativeText = Text.FromString(noLabel)
        ) == DialogResult.POSITIVE
    }

    fun show(yesOrNoListener: YesOrNoListener) {
        val buttonListener = ButtonListener(yesOrNoListener)
        AlertDialog.Builder(context).setTitle(title).setMessage(question)
            .setPositiveButton(yesLabel, buttonListener)
            .setNegativeButton(noLabel, buttonListener)
            .setOnCancelListener(buttonListener)
            .show()
    }

    private class ButtonListener(private val listener: YesOrNoListener) : DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
        override fun onClick(dialog: DialogInterface, mode: Int) {
            // The negative button, or any other button, gives false.
            listener.onResult(mode == DialogInterface.BUTTON_POSITIVE)
        }

        override fun onCancel(dialog: DialogInterface) {
            if (listener is CancellableListener) {
                listener.onCancel()
            } else {
                // a cancelled dialog is reported as a "no"
                onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
            }
        }
    }
}
