package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * GeoJSON Polygon geometry: the first ring is the outer boundary, every further ring a hole.
 */
@Serializable
@SerialName("Polygon")
data class GeoJsonPolygon(
    val coordinates: List<List<@Serializable(with = GeoPointSerializer::class) GeoPoint>>
) : GeoJsonGeometry()
