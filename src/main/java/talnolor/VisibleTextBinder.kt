/*
 * Shows the text view with the given text, or hides it and leaves its old text on null.
 */
package talnolor

import android.widget.TextView
import de.talnolor.utils.ViewUtils

class VisibleTextBinder(private val textView: TextView) : ((String?) -> Unit) {

    override fun invoke(text: String?) {
        ViewUtils.setVisible(textView, text != null)
        if (text != null) {
            textView.text = text
        }
    }
}
