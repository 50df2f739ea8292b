/*
 * Each non-null params update refreshes the bar's view state, maps the option's current value to
 * an ordinal and, when that ordinal is not negative, moves the bar only if its progress differs
 * and shows the matching description. Null params and negative ordinals leave the bar unchanged.
 * valueDescriptions needs an entry for every ordinal.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.ui.view.DetailedSeekBar

/**
 * Observer keeping a [DetailedSeekBar] in sync with the selected value of an [EnumerableRequestOption].
 */
fun OptionUiBuilder<*>.SeekBarValueObserver(seekBar: DetailedSeekBar, uiElement: OptionUiElement, option: EnumerableRequestOption<*>,
                                         valueDescriptions: Array<String?>) = Observer<RequestParams?> { params ->
    if (params != null) {
        OptionUiBuilder.updateViewState(seekBar, uiElement, params)

        val ordinal = option.getValueOrdinal(params.getOption(option.key, true))
        if (ordinal >= 0) {
            if (seekBar.seekBar.progress != ordinal) {
                seekBar.setProgress(ordinal)
            }
            seekBar.setValueText(valueDescriptions[ordinal])
        }
    }
}
