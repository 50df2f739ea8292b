package talnolor

import de.talnolor.data.Location

/**
 * Takes a location the user picked for one input of a request; [type] names the input (100 start, 200 target,
 * other values as the handler defines them).
 */
interface LocationSelectionHandler {
    fun onLocationSelected(location: Location, type: Int)

    /**
     * Takes [location] picked from a list of suggestions for the input in focus (type 10000, as
     * [LocationLambda] hands it on); [dominant] makes no difference. A suggestion without a
     * location selects nothing.
     */
    fun selectLocation(location: Location?, dominant: Boolean) {
        location?.let { onLocationSelected(it, 10000) }
    }
}
