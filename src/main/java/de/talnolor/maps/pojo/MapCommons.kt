package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Definitions shared by the map configuration files; a map refers to them by id.
 */
@Serializable
data class MapCommons(
    val modes: List<MapMode> = emptyList(),
    val haitiLayers: List<BaseHaitiLayer> = emptyList(),
    val locationGroups: List<LocationGroup> = emptyList(),
    val locationLayers: List<LocationLayer> = emptyList(),
    val geoFeatures: List<GeoFeature> = emptyList(),
    val boundingBoxes: List<BoundingBox> = emptyList(),
)
