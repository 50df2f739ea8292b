/*
 * A serializable GeoJSON MultiPoint geometry, tagged "MultiPoint", whose coordinates are
 * GeoPoints, each encoded with GeoPointSerializer.
 */
package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MultiPoint")
data class GeoJsonMultiPoint(val coordinates: List<@Serializable(with = GeoPointSerializer::class) GeoPoint>) : GeoJsonGeometry() {
    override fun toString(): String = "MultiPoint(coordinates=$coordinates)"
}
