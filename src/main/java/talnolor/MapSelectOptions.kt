package talnolor

import de.talnolor.maps.LocationParamsType

/**
 * How a journey or location is shown when it is put on the map. Part of the key of the shown
 * data, so removing it again takes equal options.
 */
data class MapSelectOptions(
    val fullyTracked: Boolean = false,
    val locationParamsType: LocationParamsType = LocationParamsType.NORMAL,
)
