package talnolor

import de.talnolor.ui.view.ComplexButton

/**
 * Sets the given text as summary of a ComplexButton
 */
class ComplexButtonObserver(private val button: ComplexButton) : (CharSequence?) -> Unit {
    /**
     * Passing null forwards null to setSummaryText unchanged.
     */
    override fun invoke(text: CharSequence?) {
        button.setSummaryText(text)
    }
}
