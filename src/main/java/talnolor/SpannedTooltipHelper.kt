package talnolor

import android.view.View
import android.widget.TextView

/**
 * Attaches a tooltip made from a text view's (spanned) text to a view (OptionUiClickListener's last kind).
 */
interface SpannedTooltipHelper {
    /**
     * @param text the tooltip text; null takes the text of [textView]
     * @param textView the view whose text is shown
     * @param anchor the view the tooltip points at
     */
    fun attachSpannedIgnoreToView(text: CharSequence?, textView: TextView, anchor: View)
}
