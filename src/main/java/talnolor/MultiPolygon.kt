package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A MultiPolygon is an array of Polygon coordinate arrays.
 */
@Serializable
@SerialName("MultiPolygon")
public data class MultiPolygon(
    public val coordinates: List<List<List<@Serializable(with = GeoPointSerializer::class) GeoPoint>>>
) : GeoJsonGeometry()
