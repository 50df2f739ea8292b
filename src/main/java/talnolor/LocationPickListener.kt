package talnolor

import de.talnolor.data.Location

/**
 * Gets the location the user picked (null when none was), with the code of the request that asked for it.
 */
fun interface LocationPickListener {
    fun onLocationPicked(location: Location?, i: Int)
}
