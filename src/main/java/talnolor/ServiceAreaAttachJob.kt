package talnolor

import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.GeoFeature

/**
 * Suspends for as long as geoFeatures keeps emitting; it ends only when the launching job is
 * cancelled.
 */
internal suspend fun serviceAreaAttachJob(
    aModel: MapViewModel,
    feature: GeoFeature,
    geoJsonServiceArea: GeoJsonServiceArea
) {
    NavigationHelper.asFlow(aModel.geoFeatures).collect(
        ServiceAreaFlow(
            collector = ForwardingCollector(ServiceAreaCollector(aModel)),
            feature = feature,
            serviceArea = geoJsonServiceArea
        )
    )
}
