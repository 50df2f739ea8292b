/*
 * Keeps the manager's tile providers in step with the view model's layer map, collecting only
 * while the lifecycle is at least STARTED. On each map emission, providers whose id is gone get an
 * empty id set, providers for new ids are created, every listed provider receives its entry's id
 * set, and then the listener gets the active providers.
 */
package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import de.talnolor.maps.pojo.BaseHaitiLayer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Гоняем контроллера для подписки на обновления слоёв
 */
class MobilityLayersAttachCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val layersProvider: TileLayerManager
) {

    private val layersCollect = MobilityLayersCollectCoroutine(layersProvider)

    suspend fun attach() {
        lifecycleOwner.lifecycle.whenStateAtLeast(Lifecycle.State.STARTED) {
            layersCollect.collect()
        }
    }

    class MobilityLayersCollectCoroutine(private val layersProvider: TileLayerManager) {

        suspend fun collect() {
            layersProvider.mapViewModel.haitiLayers.collect(LayerSyncCollector(layersProvider))
        }

        class LayerSyncCollector(
            private val layersProvider: TileLayerManager
        ) : FlowCollector<Map<String, Pair<HashSet<String>, BaseHaitiLayer>>> {

            override suspend fun emit(value: Map<String, Pair<HashSet<String>, BaseHaitiLayer>>) {
                val newLayerMap = value

                // Удаляем слои, которых больше нет в коллекции
                for ((layerId, layer) in layersProvider.layers) {
                    // Providers for dropped ids are only emptied and stay in the layers map, so
                    // they can be reused if the id comes back.
                    if (!newLayerMap.containsKey(layerId)) {
                        layer.updateLayers(HashSet())
                    }
                }

                val activeProviders = newLayerMap
                    .map { (layerId, keyValue) ->
                        val layer = layersProvider.layers.getOrPut(layerId) {
                            LayerTileUrlProvider(
                                layersProvider.context,
                                keyValue.second,
                                layersProvider.layerRemoveListener::invoke,
                                layersProvider.layerUpdateListener::invoke
                            )
                        }

                        layer.updateLayers(keyValue.first)

                        layer
                    }

                // Providers emptied above are not in this set, because the set is built only from
                // entries of the new map.
                layersProvider.newTileProvidersListener(activeProviders.toSet())
            }
        }
    }
}
