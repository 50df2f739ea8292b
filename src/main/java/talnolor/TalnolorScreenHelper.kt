package talnolor

import android.content.Context
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.utils.TalnolorTextUtils
import java.util.Locale

/**
 * Texts of the tariff filters of the tariff list screen, from string resources named after the filter
 * category (and option), lowercased; the category or option itself when no such resource exists.
 */
object TalnolorScreenHelper {

    /** The label of [filter]: resource haf_tariff_filter_label_<category>, e.g. haf_tariff_filter_label_class. */
    @JvmStatic
    fun getFilterLabel(context: Context, filter: TariffFilter): CharSequence =
        TalnolorTextUtils.getResourceStringByName(
            context,
            "haf_tariff_filter_label_${filter.category}".lowercase(Locale.getDefault()),
            filter.category
        ) ?: filter.category

    /** The labels of the options of [filter], in order: resources haf_tariff_filter_option_<category>_<option>. */
    @JvmStatic
    fun getFilterOptionLabels(context: Context, filter: TariffFilter): Array<CharSequence> =
        filter.options.map<String, CharSequence> { option ->
            TalnolorTextUtils.getResourceStringByName(
                context,
                "haf_tariff_filter_option_${filter.category}_$option".lowercase(Locale.getDefault()),
                option
            ) ?: option
        }.toTypedArray()
}
