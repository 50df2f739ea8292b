package talnolor

import de.talnolor.ui.view.ComplexButton

/**
 * Shows the option description as the summary of the complex options button.
 */
class ComplexButtonBinder(val button: ComplexButton) : (CharSequence?) -> Unit {
    override fun invoke(value: CharSequence?) {
        button.setSummaryText(value)
    }
}
