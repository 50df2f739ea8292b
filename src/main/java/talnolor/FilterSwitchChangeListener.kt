package talnolor

import android.widget.RadioGroup
import de.talnolor.tariff.filters.config.TariffFilter

/**
 * Reports the option of a filter shown as a switch ([filter]) whose radio button was checked.
 */
class FilterSwitchChangeListener(
    private val filterConfig: FilteredFilterConfig,
    private val filter: TariffFilter
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val index = FilteredFilterConfig.SWITCH_OPTION_IDS.indexOf(checkedId)
        if (index >= 0) {
            filterConfig.selectOption(filter, index)
        }
    }
}
