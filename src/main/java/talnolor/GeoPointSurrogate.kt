package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed, so encoded data stays readable if the class is renamed or moved.
 */
@Serializable
@SerialName("de.talnolor.haconmap.api.geojson.GeoPointSurrogate")
data class GeoPointSurrogate(
        val longitude: Double,
        val latitude: Double,
)
