/*
 * Adapts a flow of MapDataHolder sets into a flow of MapData lists. Each collect subscribes to the
 * source and wraps the downstream collector in MapDataCollector. That collector unwraps every
 * emitted set and forwards it.
 */
package talnolor

import de.talnolor.maps.data.MapData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapDataFlow(private val source: Flow<Set<MapDataHolder>>) : Flow<List<MapData>> {
	override suspend fun collect(collector: FlowCollector<List<MapData>>) {
		source.collect(MapDataCollector(collector))
	}

	class MapDataCollector(private val collector: FlowCollector<List<MapData>>) : FlowCollector<Set<MapDataHolder>> {
		override suspend fun emit(value: Set<MapDataHolder>) {
			val collectionSizeOrDefault = value.size
			// The list is sized to the set, and it keeps the set's iteration order.
			val destination = ArrayList<MapData>(collectionSizeOrDefault)
			
			value.forEach { item ->
				destination.add(item.mapData)
			}
			
			// A fresh list is emitted for every set, so earlier emissions are never mutated.
			collector.emit(destination)
		}
	}
}
