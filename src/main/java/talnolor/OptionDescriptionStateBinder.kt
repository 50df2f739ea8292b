package talnolor

import de.talnolor.ui.view.OptionDescriptionView

/**
 * Shows the option description text in the description view.
 */
class OptionDescriptionStateBinder(val view: OptionDescriptionView) : (CharSequence?) -> Unit {
    override fun invoke(value: CharSequence?) {
        view.setDescriptionText(value)
    }
}
