package talnolor

import android.widget.TextView

/**
 * Shows the observed price text in [textView].
 */
class PriceUpdater(private val textView: TextView) : (Any?) -> Unit {
    override fun invoke(price: Any?) {
        textView.text = price as CharSequence?
    }
}
