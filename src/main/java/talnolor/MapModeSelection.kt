package talnolor

import de.talnolor.maps.pojo.MapMode

/**
 * The map mode currently shown by a map screen.
 */
class MapModeSelection(val mapMode: MapMode)
