package talnolor

import android.widget.TextView

/**
 * A screen with a text input that a clear button empties (see [ClickHandler] id 26).
 */
interface TextInputFragment {
    val textView: TextView?
}
