/*
 * Callback that removes each map data in the given set from the map screen's map component, one
 * call per element. An empty set does nothing.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapData

class RemoveMapDataAction(
    val mapScreen: MapScreen
) : Function1<Set<MapData>, Unit> {
    override fun invoke(removedMapDataSet: Set<MapData>) {
        for (removedMapData in removedMapDataSet) {
            mapScreen.mapComponent.removeMapData(removedMapData)
        }
    }
}
