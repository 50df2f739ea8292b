/*
 * Opens a duration picker for an integer request option when its view is clicked, seeds it from
 * the current request parameters and hands the picked value to IntOptionValueListener.
 */
package talnolor

import android.view.View

import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement

class NumberOptionClickListener(
    val owner: OptionUiBuilder<*>, val uiElement: OptionUiElement,
    val option: IntRequestOption, val title: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        val owner = owner
        val optionUiElement = uiElement
        val numberOption = option
        val title = title
        owner.showTooltip(optionUiElement)
        // When the params or the option value are missing, the picker starts at 0.
        val compoundRequestOptions = owner.viewModel.params.value as RequestParams?
        val currentValue = compoundRequestOptions?.getOption(numberOption.key, true) as Int?
        val durationPickerDialog: DurationPickerDialog = DurationPickerDialog().also { dialog ->
            dialog.title = title
            // Without a max or step on the option, the picker allows up to 1440 minutes in steps
            // of 1.
            dialog.maxMinutes = (numberOption.maxValue ?: 1440).toInt()
            dialog.minuteStep = (numberOption.step ?: 1).toInt()
            dialog.initialMinutes = numberOption.defaultValue
            dialog.minutes = currentValue ?: 0
            dialog.listener = IntOptionValueListener(owner, numberOption)
        }
        durationPickerDialog.createDialog(owner.context).show()
    }
}
