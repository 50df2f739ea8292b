/*
 * Collector that loads a service area for each rectangle's lower-left and upper-right corners and
 * emits it downstream, cast unchecked to `T`. A null rectangle throws.
 */
package talnolor

import kotlinx.coroutines.flow.FlowCollector as Collector
import de.talnolor.data.GeoRect
import de.talnolor.maps.pojo.GeoFeature

class ServiceAreaFlow<T>(private val upstream: Collector<T>, private val feature: GeoFeature, private val holder: GeoJsonServiceArea) : Collector<GeoRect?> {

    override suspend fun emit(value: GeoRect?) {
        upstream.emit(NavigationHelper.loadServiceArea(feature, holder.context, listOf(value!!.lowerLeft, value.upperRight)) as T)
    }
}
