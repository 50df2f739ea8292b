/*
 * Keeps a distance seek bar in step with the current request parameters. On each change it updates
 * the element's view state, turns the integer option into a progress index using step and
 * minValue, and shows the value as a formatted distance. Null parameters or an absent option leave
 * the bar unchanged.
 */
package talnolor

import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.ui.view.DetailedSeekBar
import de.talnolor.utils.StringUtils
import androidx.lifecycle.Observer

class SeekBarChangeListener(
    val owner: OptionUiBuilder<*>,
    val seekBar: DetailedSeekBar,
    val uiElement: OptionUiElement,
    val option: IntRequestOption,
    val minValue: Int,
    val step: Int
) : Observer<RequestParams?> {
    override fun onChanged(requestParams: RequestParams?) {
        if (requestParams != null) {
            OptionUiBuilder.updateViewState(seekBar, uiElement, requestParams)
            val integer = requestParams.getOption(option.key, true) as Int?
            if (integer != null) {
                // With step 500: minValue 500 maps 1500 to 1500/500 - 1 = 2, while minValue 1000
                // maps 1500 to (1500 - 500)/500 - 1 = 1.
                val i = (if (minValue > step) {
                    (integer - step) / step
                } else {
                    integer / step
                }) - 1
                // Calls setProgress only when the index differs from the current one.
                if (seekBar.seekBar.progress != i) {
                    seekBar.setProgress(i)
                }
                seekBar.setValueText(StringUtils.getFormattedDistance(owner.context, integer))
            }
        }
    }
}
