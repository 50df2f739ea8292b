package talnolor

import android.content.DialogInterface
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.tariff.filters.config.TariffFilterConfig

/**
 * The tariff filters the tariff list screen shows for the tariff [groups]: the [config] with the current
 * option of each filter ([filterSelection], from [filterState]). A chosen option is reported to [listener],
 * which stores it.
 */
class FilteredFilterConfig(
    val groups: List<TariffGroup>,
    val config: TariffFilterConfig,
    val filterState: TariffFilterState,
    val listener: TariffFilterListener
) {

    @JvmField
    val filterSelection = FilterSelection()

    /** The current option of each filter. */
    inner class FilterSelection {
        /**
         * The index of the selected option of [filter] among its options; the default option when none is
         * selected, the first option when neither is one of the options.
         */
        fun getSelectedIndex(filter: TariffFilter): Int {
            val selected = filterState.selectedOptions[filter.category] ?: filter.defaultOption
            return filter.options.indexOf(selected).coerceAtLeast(0)
        }
    }

    /** Reports option [optionIndex] of [filter] as chosen. */
    fun selectOption(filter: TariffFilter, optionIndex: Int) {
        listener.onFilterChanged(filter, optionIndex)
    }

    /**
     * The listener of the option dialog of [filter]: a tapped row is taken at once, shown in [textView]
     * (from [options]) and the dialog closes; the buttons only close it.
     */
    inner class OptionSelectionListener(
        private val filter: TariffFilter,
        private val textView: TextView,
        private val options: Array<CharSequence>
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (which >= 0) {
                textView.text = options[which]
                selectOption(filter, which)
            }
            dialog.dismiss()
        }
    }

    companion object {
        /** The ids of the two radio buttons of a filter shown as a switch, in option order. */
        @JvmField
        val SWITCH_OPTION_IDS = intArrayOf(R.id.radio_tariff_filter_option_first, R.id.radio_tariff_filter_option_second)
    }
}
