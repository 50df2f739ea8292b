/*
 * Maps an input in a way picked by the kind fixed at construction; each branch casts the input to
 * the type it expects, so a mismatched input throws ClassCastException.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.spf.R
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel
import de.talnolor.utils.Text
import androidx.arch.core.util.Function

class ConditionalMapper(
    private val kind: Int,
) : Function<Any?, Any?> {

    override fun apply(input: Any?): Any? = when(kind) {
        // True only for the configuration named planner when the hide-actionbar flag (default
        // false) and the drawer flag (default true) are both set.
        1 -> (input as MapConfiguration).let {configuration ->
            configuration.name == "planner"
                    && MainConfig.instance.getBoolean(
                    "MAP_PLANNER_HIDE_ACTIONBAR",
                    false
                )
                    && MainConfig.instance.getBoolean("USE_NAVIGATION_DRAWER", true)
        }
        2 -> (input as List<*>).toList()
        3 -> (input as Usage?)?.descriptor?.properties
        4 -> (input as Connection?) != null
        5 -> (input as List<*>).let { list ->
            list.isNotEmpty()
        }
        6 -> (input as List<*>).let { list ->
            list.isEmpty()
        }
        // Needs push flag 4; then true if empty groups are shown or the list has entries, so an
        // empty list with empty groups hidden gives false.
        7 -> (input as List<*>).let { list ->
            AppSettings.instance.let { settings ->
                settings.isPushFlagEnabled(4) && (settings.isPushShowEmptyGroups() || list.isNotEmpty())
            }
        }
        8 -> (input as Boolean).let { value ->
            Text.FromResource(
                if (value) R.string.haf_push_pause_alarms_pause else R.string.haf_push_pause_alarms_active
            )
        }
        else -> (input as Int).let { number ->
            number > 0
        }
    }
}
