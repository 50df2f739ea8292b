package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.ComplexButton

/**
 * Shows each observed text as the summary of [button]; [kind] tells the callers' uses apart and
 * does not change what is shown.
 */
class ButtonSummaryObserver(private val button: ComplexButton, private val kind: Int) : Observer<CharSequence?> {
    override fun onChanged(value: CharSequence?) {
        button.setSummaryText(value)
    }
}
