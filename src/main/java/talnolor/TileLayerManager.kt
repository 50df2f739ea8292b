package talnolor

import android.content.Context
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider

/**
 * Tile provider changes reach the caller only through the three listener lambdas.
 */
class TileLayerManager(private val context: Context, private val mapViewModel : MapViewModel,
                       private val newTileProvidersListener: (Set<TileUrlProvider>) -> Unit,
                       private val layerUpdateListener: (TileUrlProvider) -> Unit,
                       private val layerRemoveListener: (TileUrlProvider) -> Unit){
    /**
     * Null until tiles are first switched on or off.
     */
    private var tilesEnabled : Boolean? = null
    private val layers = HashMap<Any, Any>()
    private val layerRepository = TrafficTileProvider(context, mapViewModel)
}
