/*
 * Holds a location, radius, optional params and flags; only isSelected changes.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.maps.LocationParams

class LocationQuery(val radius: Float, val location: Location, val params: LocationParams?, val isOriginal: Boolean, var isSelected: Boolean, val isEnabled: Boolean)
