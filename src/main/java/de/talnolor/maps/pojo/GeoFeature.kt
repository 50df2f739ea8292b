package de.talnolor.maps.pojo

import talnolor.GeoFeatureType
import kotlinx.serialization.KSerializer
import talnolor.Serializable2

/**
 * Encoding and decoding go through GeoFeatureSurrogate, so the wire form is the surrogate's.
 */
@Serializable2(with = GeoFeatureSerializer::class)
data class GeoFeature(
    val id: String,
    val query: String?,
    val provider: String? = null,
    val type: GeoFeatureType? = null
) {
    public companion object {
        /**
         * This returns the custom serializer, matching the with argument of the annotation.
         */
        fun serializer(): KSerializer<GeoFeature> = GeoFeatureSerializer
    }
}
