package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * GeoJSON LineString geometry
 */
@Serializable
@SerialName("LineString")
public data class LineString(
    public val coordinates: List<@Serializable(with = GeoPointSerializer::class) GeoPoint>
) : GeoJsonGeometry()
