package talnolor

import de.talnolor.data.Location

/**
 * Gets a location chosen for a request input: picked on the map, resolved from the current
 * position or returned by a location search. It is told like any [ErrorCallback] of a location
 * lookup, under its own name [onLocationResult].
 */
interface MapLocationHandler : ErrorCallback {
    /**
     * @param location the location, or null when none was found
     * @param requestCode which input of the request the location is for
     */
    fun onLocationResult(location: Location?, requestCode: Int)

    override fun onLocationFound(location: Location?, resultType: Int) = onLocationResult(location, resultType)
}
