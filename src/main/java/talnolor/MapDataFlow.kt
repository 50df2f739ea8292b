package talnolor

import de.talnolor.maps.data.MapData
import kotlinx.coroutines.flow.Flow

/**
 * Adapts a flow of entry sets into a flow of plain MapData lists, one list per emitted set.
 */
class MapDataFlow(private val source: ValueFlow<Set<MapDataEntry>>) : Flow<List<MapData>> {
	override suspend fun collect(collector: SuspendAction<List<MapData>>) {
		source.collect(MapDataCollector(collector))
	}

	class MapDataCollector(private val collector: SuspendAction<List<MapData>>) : SuspendAction<Set<MapDataEntry>> {
		override suspend fun run(value: Set<MapDataEntry>) {
			// Presizes the list from the set size, falling back to 10 when the size is not known.
			val collectionSizeOrDefault = RoutingTable.collectionSizeOrDefault(value, 10)
			val destination = ArrayList<MapData>(collectionSizeOrDefault)
			
			value.forEach { item ->
				destination.add(item.mapData)
			}
			
			collector.run(destination)
		}
	}
}
