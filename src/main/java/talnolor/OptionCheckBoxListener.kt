package talnolor

import android.widget.CheckBox
import de.talnolor.data.request.options.ui.OptionUiElement

/**
 * Writes the state of an option's check box into request parameters.
 */
class OptionCheckBoxListener(val option: OptionUiElement, val checkBox: CheckBox) :
    (RequestParams) -> kotlin.Unit {
        /**
         * Applies the check box state to the given request parameters.
         *
         * @param requestParams the request parameters to change.
         */
    override fun invoke(requestParams: RequestParams): kotlin.Unit {
        // Copies the current checked state into the option named by the element's key.
        requestParams.setOption(option.optionKey, checkBox.isChecked, true)
    }
}
