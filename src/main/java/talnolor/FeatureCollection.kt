/*
 * Serializable GeoJSON feature collection whose feature list defaults to empty when none is given.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("FeatureCollection")
data class FeatureCollection @JvmOverloads constructor(
        val features: List<GeoJsonFeature> = emptyList()
) : GeoJsonObject()
