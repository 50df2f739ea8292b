/*
 * Maps seek bar steps onto an enumerable option's values: each step change shows the option's
 * tooltip and writes the value at that step index into the request parameters.
 */
package talnolor

import android.widget.SeekBar
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.utils.SeekBarStepper

class RequestOptionSeekBarStepper(
    val optionsHolder: OptionUiBuilder<RequestParams>,
    val optionElement: OptionUiElement,
    val option: EnumerableRequestOption<*>,
) : SeekBarStepper(1, 0) {
    override fun onStepChanged(bar: SeekBar, i: Int, fromUser: Boolean) {
        optionsHolder.showTooltip(optionElement)
        optionsHolder.viewModel.modifyParams { rp ->
            rp.setOption(option.key, option.values[i], true)
        }
    }
}
