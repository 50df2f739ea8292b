/*
 * Pairs map location parameters with the marker style used to draw them.
 */
package talnolor

import de.talnolor.maps.LocationParams

data class LocationWithStyle(val location: LocationParams, val style: MapMarkerStyleConfig)
