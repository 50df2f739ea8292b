package talnolor

import de.talnolor.data.Location

/**
 * Takes a location the user picked for one input of a request; [type] names the input (100 start, 200 target,
 * other values as the handler defines them).
 */
interface LocationSelectionHandler {
    fun onLocationSelected(location: Location, type: Int)
}
