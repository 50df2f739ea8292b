package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.options.OptionDescriptionProviderFactory

/**
 * Keeps the button of a subscreen group in step with the request params: enabled and visible state
 * from the group's definition, and as summary the description of the options set in the group.
 * Kind is the form the summary takes: 2 = the short description, any other value the extended one.
 */
class GroupObserver(
    private val uiGroup: OptionUiGroup,
    private val builder: OptionUiBuilder<*>,
    private val button: ComplexButton,
    private val kind: Int
) : Observer<RequestParams?> {

    override fun onChanged(value: RequestParams?) {
        if (value == null) return
        OptionUiBuilder.updateViewState(button, uiGroup, value)
        val description = OptionDescriptionProviderFactory
            .createDescriptionProvider(builder.context, uiGroup, value, kind != 2)
            .optionsDescription
        button.setSummaryText(description)
    }
}
