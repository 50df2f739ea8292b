package de.talnolor.utils

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.common.R

/**
 * Dialogs shared by the info screens.
 */
object DialogUtils {
    /**
     * Shows [content] under [title] with an OK button; links and click spans in the content can be
     * tapped.
     */
    @JvmStatic
    fun showDialogWithClickableContent(context: Context, title: CharSequence?, content: CharSequence?) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(R.string.haf_ok, null)
            .show()
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }
}
