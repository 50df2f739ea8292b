package talnolor

import android.widget.TextView

/**
 * Shows the observed tariff text in [textView].
 */
class TariffUpdater(private val textView: TextView) : (Any?) -> Unit {
    override fun invoke(tariff: Any?) {
        textView.text = tariff as CharSequence?
    }
}
