/*
 * Holds one map layer's keys, categories, optional geo feature and zoom bounds.
 * LocationLayerSerializer handles its serialization, so an entry that carries only an id can
 * resolve to a shared layer.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable(with = LocationLayerSerializer::class)
data class LocationLayer(
    val haitiKey: String? = null,
    val nameKey: String? = null,
    val name: String? = null,
    val iconKey: String? = null,
    val productMask: Int? = null,
    val poiCategory: List<String> = listOf(),
    val geoFeature: GeoFeature? = null,
    val id: String,
    val filterAttribute: String? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : Zoomable
