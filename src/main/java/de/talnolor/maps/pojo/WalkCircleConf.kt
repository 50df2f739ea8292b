/*
 * Serializable walk-circle settings: on/off flags, an icon resource name and the circles to draw.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

@Serializable
data class WalkCircleConf(
    var enabled: Boolean = true,
    var showToggleButton: Boolean = true,
    var iconResName: String = "haf_map_walkrange",
    var circles: List<WalkCircle> = emptyList()
)
