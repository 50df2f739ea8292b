/*
 * Builds one updated map data entry and publishes it through the view model's flow of map data
 * objects.
 */
package talnolor

import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData

class MapDataUpdateAction(
    private val mapViewModel: MapViewModel,
    private val mapDataEntry: Member,
    private val mapDataProvider: (data: MapData) -> MapData
) {
    /**
     * Reads the current flow value, passes the entry's mapData through the provider, keeps the
     * entry's key, and emits the current value plus the new entry.
     */
    suspend fun run() {
        val mapDataObjectEntry = mapViewModel._mapDataObjects
        val mapObjects = mapViewModel._mapDataObjects.value
        val data = mapDataProvider(mapDataEntry.mapData)
        val key = mapDataEntry.key
        val newMapDataEntry = Member(key, data)
        mapDataObjectEntry.emit(mapObjects + newMapDataEntry)
    }
}
