/*
 * Turns a radio selection into a request option. It shows the tooltip for the element, then writes
 * the chosen option value under the element's key into the owner's view model params.
 */
package talnolor

import android.widget.RadioGroup

import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement

class RadioOptionListener(val owner: OptionUiBuilder<*>, val uiElement: OptionUiElement, val option: EnumerableRequestOption<*>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        // A negative index, such as the -1 of a cleared group, is ignored. Otherwise i is used as
        // the index into option.values.
        if (i >= 0) {
            owner.showTooltip(uiElement)
            @Suppress("UNCHECKED_CAST")
            (owner as OptionUiBuilder<RequestParams>).viewModel.modifyParams { it.setOption(uiElement.optionKey, option.values[i], true) }
        }
    }
}
