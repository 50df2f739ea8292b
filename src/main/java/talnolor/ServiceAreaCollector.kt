/*
 * Passes each emitted list of GeoJSON features straight to the map view model as its service area.
 */
package talnolor

import kotlinx.coroutines.flow.FlowCollector as Collector
import de.talnolor.map.viewmodel.MapViewModel

internal class ServiceAreaCollector(
    private val aModel: MapViewModel
) : Collector<List<GeoJsonFeature>> {

    override suspend fun emit(value: List<GeoJsonFeature>) {
        aModel.setServiceArea(value)
    }
}
