/*
 * Models a GeoJSON geometry that groups other geometries, serialized under the type name
 * GeometryCollection.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("GeometryCollection")
data class GeometryCollection(
    val geometries: List<GeoJsonGeometry>
) : GeoJsonGeometry() {
    companion object {

    }
}
