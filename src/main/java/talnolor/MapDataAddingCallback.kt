/*
 * Callback that takes the set of newly added map data and adds each entry, one at a time, to the
 * map component of the given screen.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapData

class MapDataAddingCallback(private val mapScreen: MapScreen) : Function1<Set<MapData>, Unit> {
    override fun invoke(addedMapDataSet: Set<MapData>) {
        addedMapDataSet.forEach {
            mapScreen.mapComponent.addMapData(it)
        }
    }
}
