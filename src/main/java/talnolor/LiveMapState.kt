/*
 * Immutable state of the live map screen: the selected train position mode, layer and product
 * settings, the train number display mode and the loaded map.
 */
package talnolor

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.LiveMapProduct

data class LiveMapState(
    val strID: String?,
    val zugPosMode: TalnolorDataTypes.ZugPosMode,
    val lineNetworkLayerEnabled: Boolean,
    val products: List<LiveMapProduct>,

    val showTrainNumber: TrainNumberMode,

    val enabled: Boolean,

    val liveMap: LiveMap?,
) {
    /**
     * Derived from liveMap on each read, so it is empty while no map is loaded, and entries whose
     * toZugPosMode returns null are dropped.
     */
    val zugPosModes: List<TalnolorDataTypes.ZugPosMode>
        get() = liveMap?.zugposModes?.mapNotNull { it.toZugPosMode() } ?: emptyList()

    enum class TrainNumberMode {
        NotAvailable,
        Activated,
        Deactivated,
    }
}
