/*
 * Mutable serializable circle with radii in meters and minutes; callers must supply both zoom
 * bounds.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable
data class WalkCircle(
    var meterRadius: Float = 0f,
    var minuteRadius: Float = 0f,
    var minZoomLevel: Float,
    var maxZoomLevel: Float,
    var textResName: String? = null
)
