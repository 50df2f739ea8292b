/*
 * GeoJSON MultiLineString geometry: a list of lines, each line a list of points.
 */
package talnolor

import de.talnolor.data.GeoPoint

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MultiLineString")
data class MultiLineString(
    val coordinates: List<List<GeoPoint>>
) : GeoJsonGeometry() {
    companion object {}
}
