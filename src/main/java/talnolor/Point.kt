/*
 * GeoJSON point geometry, serialised under the name Point with coordinates handled by
 * GeoPointSerializer.
 */
package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Point")
data class Point(
    @Serializable(with = GeoPointSerializer::class)
    val coordinates: GeoPoint
) : GeoJsonGeometry()
