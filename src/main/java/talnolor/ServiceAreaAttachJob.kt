/*
 * Collects the map's visible rectangle as a flow into a ServiceAreaFlow built from a
 * ServiceAreaCollector, the feature and the owning service area. The call suspends until its
 * coroutine is cancelled.
 */
package talnolor

import androidx.lifecycle.asFlow
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.GeoFeature

internal suspend fun serviceAreaAttachJob(
    aModel: MapViewModel,
    feature: GeoFeature,
    geoJsonServiceArea: GeoJsonServiceArea
) {
    aModel.visibleRect.asFlow().collect(
        ServiceAreaFlow(
            upstream = ServiceAreaCollector(aModel),
            feature = feature,
            holder = geoJsonServiceArea
        )
    )
}
