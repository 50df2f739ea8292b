/*
 * Adds one layer to the screen's map component for each tile URL provider in the given set, in
 * iteration order.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider

class TileLayerAdder(@JvmField val screen: MapScreen) : (Set<TileUrlProvider>) -> Unit {
    override fun invoke(providers: Set<TileUrlProvider>) {
        for (tileUrlProvider: TileUrlProvider in providers) {
            screen.mapComponent.addLayer(tileUrlProvider)
        }
    }
}
