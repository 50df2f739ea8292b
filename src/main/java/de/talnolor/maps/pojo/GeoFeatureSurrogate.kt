/*
 * The serialized form named GeoFeature has extras that default to null, so the input may carry
 * just an id.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import talnolor.GeoFeatureKind

@Serializable
@SerialName("GeoFeature")
internal data class GeoFeatureSurrogate(
    val id: String,
    val query: String? = null,
    val provider: String? = null,
    val type: GeoFeatureKind? = null
) {
    /**
     * Empty strings count as absent, and an id made only of spaces still passes because the check
     * uses isEmpty.
     */
    fun hasOnlyID(): Boolean {
        return !id.isEmpty() && (query == null || query.isEmpty()) &&
                (provider == null || provider.isEmpty()) &&
                type == null
    }

}
