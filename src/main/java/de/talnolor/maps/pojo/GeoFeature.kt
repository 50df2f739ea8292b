/*
 * A geographic feature whose serialized form is handled by GeoFeatureSerializer rather than a
 * generated serializer.
 */
package de.talnolor.maps.pojo

import talnolor.GeoFeatureKind
import kotlinx.serialization.Serializable

@Serializable(with = GeoFeatureSerializer::class)
data class GeoFeature(
    val id: String,
    val query: String?,
    val provider: String? = null,
    val type: GeoFeatureKind? = null
)
