/*
 * Models a GeoJSON object serialized under the name "Feature", with optional geometry and
 * free-form JSON properties, both null when missing.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("Feature")
data class GeoJsonFeature(
    val geometry: GeoJsonGeometry? = null,
    val properties: JsonObject? = null,
) : GeoJsonObject() {
    override fun toString(): String = "Feature(geometry=$geometry, properties=$properties)"
}
