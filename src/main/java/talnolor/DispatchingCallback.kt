/*
 * Implements several unrelated callback interfaces in one class. Only apply branches on kind, so
 * the other callbacks behave the same for every instance, and the location callback always expects
 * a SmartLocationEditor as target.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import com.google.android.gms.wearable.DataEvent
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.ConnectionHistoryItem
import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.request.events.EventGroupConfiguration
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel

class DispatchingCallback @JvmOverloads constructor(val kind: Int, val target: Any? = null) : Transformer<Any?, Any?>, FilteredHistoryRepository.Filter<Connection>, PermissionResultListener, RequestCallbacks.OnSuccessListener, DataCallback, ErrorCallback {
    /**
     * onData, onSuccess and onResult do nothing for every kind.
     */
    override fun onData(event: DataEvent) {
        // Nothing to do for any kind.
    }

    override fun onSuccess() {
    }

    override fun onResult(result: PermissionCheckResultMap) {
        // The result is ignored.
    }

    /** Kind 1: the resolved current position becomes the main location of the editor in [target]. */
    override fun onLocationFound(location: Location?, resultType: Int) {
        (target as SmartLocationEditor).viewModel.setMainLocation(location)
    }

    /**
     * Accepts only connection history items that are expired, for every kind.
     */
    override fun isAccepted(item: HistoryItem<Connection>): Boolean {
        return item is ConnectionHistoryItem && item.isExpired
    }

    /**
     * Maps the input to a Boolean for every kind except 11. Any kind not listed, including 0 and
     * 1, falls to the last branch and needs an EventGroupConfiguration.
     */
    override fun apply(input: Any?): Any? {
        return when(kind){
            2 -> (input as MapConfiguration).isShowBoundingBoxEnabled
            3 -> (input as MapConfiguration).isTripSearchEnabled
            4 -> (input as Int) > 0
            5 -> !(input as String?).isNullOrEmpty()
            // A null list gives false, and an empty list gives true. Otherwise the result is true
            // only when exactly one item is unselected. For example, selected, unselected,
            // selected gives true, and two unselected items give false.
            6 -> (input as List<SelectableItem<*>>?).let { list -> list != null && (list.isEmpty() || list.count { !it.selected } == 1) }
            7 -> ExternalLinkTaxiBookingViewModel.canBook(input as TariffDefinition?)
            8 -> (input as Int) > 0
            // The input is cast and read only when the first three checks pass and isAlwaysVisible
            // is false.
            9 -> !FeatureConfig.instance.isSimpleMode() && FeatureConfig.instance.hasOption(2) && (FeatureConfig.instance.isAlwaysVisible() || (input as List<*>).isNotEmpty())
            10 -> MainConfig.instance.isPushFlagEnabled(16) && (MainConfig.instance.isPushShowEmptyGroups() || (input as List<*>).isNotEmpty())
            // A null input or a null connection yields null.
            11 -> (input as ConnectionDataHolder?)?.connection
            12 -> (input as Int) > 0
            else -> (input as EventGroupConfiguration).isEnabled()
        }
    }
}
