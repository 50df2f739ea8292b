/*
 * Works out which geo features are visible at the given zoom level and sends their geometry
 * through the cache's channel. It first drops cached geometry for features that are no longer
 * selected and emits what remains. It then loads each selected feature in list order and emits the
 * whole flattened cache after every load that succeeds.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint

internal suspend fun MobilityMapState.updateGeoFeatures(
    cache: GeometryCache,
    zoomLevel: Int,
    context: Context,
    geoPoints: List<GeoPoint>,
) {
    // An item is kept only if it has a layerRef and the zoom lies inside that layer's range, where
    // a missing minimum counts as 0 and a missing maximum as Int.MAX_VALUE. For example, with min
    // 10 and no max, zoom 9 is excluded and zoom 12 is kept.
    val enabledQuickSelectionItems = featureGroups.flatMap { group ->
        group.quickSelectionItem.filter { quickSelectionItem ->
            quickSelectionItem.isEnabled && group.isItemEnabled(quickSelectionItem) &&
                (quickSelectionItem.layerRef?.let { !(zoomLevel > (it.maxZoomlevel ?: Int.MAX_VALUE) || zoomLevel < (it.minZoomlevel ?: 0)) }
                    ?: false)
        }
    }

    val geoFeatures = enabledQuickSelectionItems.mapNotNull { it.layerRef?.geoFeature }

    // Removes the cached ids that are no longer selected. For example, cached {a,b} with selected
    // {b,c} leaves {b}.
    cache.visibleGeoFeatures.keys.removeAll(cache.visibleGeoFeatures.keys - geoFeatures.map { it.id })

    cache.channel.emit(cache.visibleGeoFeatures.values.flatten())

    // If loadGeometry returns null, any geometry already cached for that id stays in place and
    // nothing is emitted.
    geoFeatures.forEach { feature ->
        loadGeometry(feature, context, geoPoints)?.let {
            cache.visibleGeoFeatures[feature.id] = it
            cache.channel.emit(cache.visibleGeoFeatures.values.flatten())
        }
    }
}
