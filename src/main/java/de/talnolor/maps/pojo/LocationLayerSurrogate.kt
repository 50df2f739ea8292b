package de.talnolor.maps.pojo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized form of a location layer that holds only the values given explicitly.
 */
@Serializable
@SerialName("LocationLayer")
internal data class LocationLayerSurrogate(
    val haitiKey: String? = null,
    val nameKey: String? = null,
    val name: String? = null,
    val iconKey: String? = null,
    val productMask: Int? = null,
    val poiCategory: List<String> = emptyList(),
    @Serializable(with = GeoFeatureSerializer::class)
    val geoFeature: GeoFeature? = null,
    val id: String,
    val filterAttribute: String? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : Zoomable {

    /**
     * Determines whether this layer contains nothing but a non-empty [id].
     *
     * NOTE: geoFeature and poiCategory are checked as well, since poi and geoFeature layers
     * may carry only an id.
     *
     * @return whether every value other than the id is unset
     */
    fun hasOnlyID(): Boolean {
        // True only for a non-empty id with every other field unset; an empty poiCategory counts
        // as unset, so a layer with a blank id is never reported as id-only. Adding a new optional
        // field to this class requires adding its unset check here, or id-only detection will miss
        // it.
        return (id.isNotEmpty() && haitiKey == null && nameKey == null && name == null && iconKey == null && productMask == null && filterAttribute == null
                && minZoomlevel == null && maxZoomlevel == null && geoFeature == null && poiCategory.isEmpty())
    }
}
