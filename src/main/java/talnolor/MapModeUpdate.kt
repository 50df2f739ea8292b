package talnolor

import de.talnolor.maps.pojo.MapMode

/**
 * The map mode to show; customMode is true for a configured mode and false for the system map or
 * satellite mode.
 */
data class MapModeUpdate(
    val mapMode: MapMode,
    val customMode: Boolean,
)
