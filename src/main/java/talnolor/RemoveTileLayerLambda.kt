/*
 * Removes each tile layer passed to it from the map component of the screen it holds.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider

class RemoveTileLayerLambda(val screen: MapScreen) : Function1<TileUrlProvider, Unit> {
    override fun invoke(layer: TileUrlProvider) {
        screen.mapComponent.removeLayer(layer)
    }
}
