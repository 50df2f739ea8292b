package talnolor

import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement

/**
 * Shows an enum option's current value in its radio group: the buttons carry the value indexes as
 * ids, so the value's ordinal is the id to check.
 */
class RadioObserver(
    private val uiElement: OptionUiElement,
    private val radioGroup: RadioGroup,
    private val radioLayout: View,
    private val option: EnumerableRequestOption<*>?
) : Observer<RequestParams?> {

    override fun onChanged(value: RequestParams?) {
        // Null updates are ignored, leaving the group as it was.
        if (value == null) return
        OptionUiBuilder.updateViewState(radioLayout, uiElement, value)
        val ordinal = option?.getValueOrdinal(value.getOption(uiElement.optionKey, true)) ?: -1
        if (ordinal >= 0 && radioGroup.checkedRadioButtonId != ordinal) {
            radioGroup.check(ordinal)
        }
    }
}
