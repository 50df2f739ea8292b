/*
 * Forwards a nullable description text to the wrapped option description view when invoked.
 */
package talnolor

import de.talnolor.ui.view.OptionDescriptionView

internal class OptionDescriptionTextSetter(private val view: OptionDescriptionView) : (CharSequence?) -> Unit {
    override fun invoke(descriptionText: CharSequence?) = view.setDescriptionText(descriptionText)
}
