package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapData

/**
 * Takes the markers of a [MarkerLabelLayer] off the screen's map.
 */
class MarkerSelectionProvider(private val mapScreen: MapScreen) : (Set<MapData>) -> Unit {
    override fun invoke(removed: Set<MapData>) {
        removed.forEach { mapScreen.mapComponent.removeMapData(it) }
    }
}
