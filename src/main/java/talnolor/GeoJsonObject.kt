/*
 * Sealed serializable root type for GeoJSON objects, with a fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.haconmap.api.geojson.GeoJson")
sealed class GeoJsonObject
