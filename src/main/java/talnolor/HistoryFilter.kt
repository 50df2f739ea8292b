/*
 * Puts many small converters into one class: kind picks which branch of apply runs and which rule
 * isAccepted uses. Each branch casts the untyped input to the type it expects, so an input of the
 * wrong type for the chosen kind throws a cast exception.
 */
package talnolor

import android.text.TextUtils
import de.talnolor.data.history.ConnectionHistoryItem
import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel

/**
 * History filters and value mappers, selected by [kind].
 */
class HistoryFilter(val kind: Int) : MappingFunction<Any?, Any?>, FilteredHistoryRepository.Filter, Converter<Any?, Any?> {

    override fun apply(input: Any?): Any? {
        // Kind 1 has no branch of its own, so it and every kind below 0 or above 12 reach the last
        // branch, which needs an Int input.
        return when (kind) {
            0 -> null
            2 -> !TextUtils.isEmpty(input as CharSequence?)
            3 -> (input as MapConfiguration).isShowListFlyoutEnabled
            4 -> (input as MapConfiguration).isQrCodeEnabled
            5 -> (input as Resource?)?.data
            6 -> !(input as String?).isNullOrEmpty()
            7 -> input != null
            8 -> (input as Boolean?)?.let { !it }
            9 -> ExternalLinkTaxiBookingViewModel.mapBooking(input as BookingData)
            10 -> !(input as Boolean)
            11 -> {
                val list = input as List<*>
                // Example: with flag 8 set and isEnabled false, an empty list gives false and a
                // one-item list gives true; with flag 8 unset the result is false.
                Config.current.isFlagSet(8) && (Config.current.isEnabled() || !list.isEmpty())
            }
            12 -> (input as Outcome?)?.value
            else -> (input as Int) > 0
        }
    }

    override fun isAccepted(item: HistoryItem?): Boolean {
        // Kind 0 keeps unexpired connection items; every other kind keeps non-favorites and throws
        // on a null item.
        return when (kind) {
            0 -> item is ConnectionHistoryItem && !item.isExpired
            else -> !item!!.isFavorite
        }
    }
}
