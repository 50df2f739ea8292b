package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A GeoJSON geometry: a point, line or polygon, their multi forms, or a collection of geometries.
 * Each subclass is encoded with its GeoJSON type name.
 */
@Serializable
@SerialName("de.talnolor.haconmap.api.geojson.Geometry")
sealed class GeoJsonGeometry : GeoJsonObject()
