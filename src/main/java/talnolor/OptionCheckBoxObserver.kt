/*
 * Keeps a checkbox in step with observed request parameters. On each non-null value it refreshes
 * the surrounding view state through OptionUiBuilder, may enable or disable the box, and sets its
 * checked state from the option value.
 */
package talnolor

import android.view.View
import android.widget.CheckBox

import de.talnolor.data.request.options.ui.OptionUiElement
import androidx.lifecycle.Observer

class OptionCheckBoxObserver(
    private val checkBoxLayout: View,
    private val checkBox: CheckBox,
    private val uiElement: OptionUiElement,
    private val owner: OptionUiBuilder<*>
) : Observer<Any?> {

    /**
     * A non-null value must be a RequestParams, otherwise the cast throws; null values are
     * ignored.
     */
    override fun onChanged(reqParams: Any?) {
        reqParams?.let { nativeReqParams ->
            OptionUiBuilder.updateViewState(checkBoxLayout, uiElement, nativeReqParams as RequestParams)

            //only disable the checkbox when the uiElement is inside a layout and not on its own.
            if (checkBox !== checkBoxLayout && uiElement.isConstraintDisablesOption) {
                checkBox.isEnabled = uiElement.isActive(nativeReqParams)
            }

            // The box is checked only when getOption returns exactly true.
            checkBox.isChecked = nativeReqParams.getOption(uiElement.optionKey, true) == true
        }
    }
}
