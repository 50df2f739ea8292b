package talnolor

import android.content.Context
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider

/**
 * Tile provider changes reach the caller only through the three listener lambdas.
 */
class TileLayerManager(val context: Context, val mapViewModel : MapViewModel,
                       val newTileProvidersListener: (Set<TileUrlProvider>) -> Unit,
                       val layerUpdateListener: (TileUrlProvider) -> Unit,
                       val layerRemoveListener: (TileUrlProvider) -> Unit){
    /**
     * Null until tiles are first switched on or off.
     */
    private var tilesEnabled : Boolean? = null
    val layers = HashMap<String, LayerTileUrlProvider>()
    private val layerRepository = TrafficTileProvider(context, mapViewModel)

    /**
     * Switches the traffic tiles on or off (see [de.talnolor.map.viewmodel.QuickSelectionEnabledCheck]); while
     * they stay on, a new time of the traffic selection reloads them.
     */
    fun setTrafficEnabled(enabled: Boolean) {
        when {
            enabled && tilesEnabled == true -> layerUpdateListener(layerRepository)
            enabled -> newTileProvidersListener(setOf(layerRepository))
            tilesEnabled == true -> layerRemoveListener(layerRepository)
        }
        tilesEnabled = enabled
    }
}
