/*
 * An observer that refreshes one option button whenever the observed RequestParams change. It
 * passes the button, the UI element and the new params to OptionUiBuilder.updateViewState. It then
 * takes the ordinal of the option's current value and shows the matching description as the
 * summary. Null params are ignored.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.ui.view.ComplexButton

internal class OptionValueObserver(
    val `$record`: OptionUiBuilder<*>,
    val `$button`: ComplexButton,
    val `$uiElement`: OptionUiElement,
    val `$option`: EnumerableRequestOption<*>,
    val `$valueDescriptions`: Array<String?>
) : Observer<RequestParams?> {

    override fun onChanged(value: RequestParams?) {
        if (value != null) {
            OptionUiBuilder.updateViewState(`$button`, `$uiElement`, value)
            val descriptionPosition = `$option`.getValueOrdinal(value.getOption(`$option`.key, true))
            // A negative ordinal leaves the previous summary text in place.
            if (descriptionPosition >= 0) {
                `$button`.setSummaryText(`$valueDescriptions`.get(descriptionPosition))
            }
        }
    }
}
