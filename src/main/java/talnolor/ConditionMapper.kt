/*
 * Converts an input value into a derived value, with the conversion picked once by the
 * constructor's kind. Most kinds turn request options, map configuration, lists, events or app
 * settings into a Boolean flag, kind 7 passes a list through and kind 8 extracts offer data. Each
 * branch casts the input to the type it expects, so a kind paired with the wrong input type throws
 * a cast exception.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import de.talnolor.app.MainConfig
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.utils.livedata.Event

internal class ConditionMapper(private val kind: Int) : Transformer<Any?, Any?> {
    override fun apply(input: Any?): Any? {
        when (this.kind) {
            2 -> {
                // Yields true only when the REQUEST_NOW_BUTTON_SHOW config flag (default true) is
                // on and the options carry a requestNow value; a null input gives false.
                val requestOptions = input as RequestOptions?
                return if (!MainConfig.instance.getBoolean("REQUEST_NOW_BUTTON_SHOW", true) || requestOptions == null || requestOptions.requestNow == null) false else true as Any
            }
            3 -> return ((input as MapConfiguration).isLocationSearchEnabled) as Any
            4 -> return ((input as MapConfiguration).isSettingsScreenEnabled) as Any
            5 -> return ((input as MapConfiguration).isCurrentPositionEnabled) as Any
            6 -> return ((input as MapConfiguration).isBookTaxiEnabled) as Any
            7 -> return input as List<*>?
            8 -> {
                // Null when the record, its order or the item list is null.
                val items = (input as TicketRecord?)?.order?.items ?: return null
                return CollectionUtils.firstOrNull(items)?.offer?.data
            }
            9 -> {
                // A non-empty list gives true, an empty list false, and null stays null.
                val collection = input as List<*>?
                return if (collection != null) !collection.isEmpty() else null
            }
            10 -> return ((input as Event<*>).peek() is RssEventState.Loading)
            11 -> {
                val collection = input as List<*>
                // Null input throws here; the list only matters when show-all is off, so an empty
                // list then gives false.
                return (!AppSettings.instance.isOffline && AppSettings.instance.isFeatureEnabled(1) && (AppSettings.instance.isShowAll || !collection.isEmpty())) as Any
            }
            12 -> return (!AppSettings.instance.isOffline && AppSettings.instance.isRestricted && (AppSettings.instance.isShowAll || !(input as List<*>).isEmpty())) as Any
            else -> {
                val it = input as Int
                return it > 0
            }
        }
    }
}
