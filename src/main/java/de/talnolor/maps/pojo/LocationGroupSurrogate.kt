package de.talnolor.maps.pojo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Field defaults let an entry omit everything but id; a missing id fails decoding.
 */
@Serializable
@SerialName("LocationGroup")
internal data class LocationGroupSurrogate(
    val url: String? = null,
    var locationLayer: List<LocationLayer> = listOf(),
    val id: String,
    val useGeoFeatureRequest: Boolean = false,
    val alternativeProvider: String? = null
) {

    // True if nothing but a non-empty id was given, so a shared group may be used
    fun hasOnlyID(): Boolean {
        // An empty id never counts as a reference, so it can never select a shared entry.
        return id.isNotEmpty()
                && !useGeoFeatureRequest
                && alternativeProvider == null
                && locationLayer.isEmpty()
                && url == null
    }

}
