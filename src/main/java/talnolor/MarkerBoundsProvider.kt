package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapData

/**
 * Puts the markers of a [MarkerLabelLayer] on the screen's map.
 */
class MarkerBoundsProvider(private val mapScreen: MapScreen) : (Set<MapData>) -> Unit {
    override fun invoke(added: Set<MapData>) {
        added.forEach { mapScreen.mapComponent.addMapData(it) }
    }
}
