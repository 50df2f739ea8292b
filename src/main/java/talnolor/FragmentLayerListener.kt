package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider
import androidx.arch.core.util.Function as LayerCallback

/**
 * Callback of a tile layer of a map screen (see [LayerTileUrlProvider]); [kind] 0: the layer's
 * content changed, so the map reloads its tiles.
 */
class FragmentLayerListener(private val kind: Int, private val target: Any) : LayerCallback<TileUrlProvider, Unit> {
    override fun apply(layer: TileUrlProvider) {
        when (kind) {
            else -> (target as MapScreen).mapComponent.updateLayer(layer)
        }
    }
}
