package talnolor

import android.os.Bundle
import de.talnolor.utils.getLocation

/**
 * Receives the result of a location search for a screen; [type] selects the screen:
 * 0 = [StationTableFragment], 2 = [LocationSearchFragment] (a location refined in the nearby list).
 */
class BundleResultListener(private val type: Int, private val target: Any) : ResultListener {
    override fun onResult(result: Bundle, requestKey: String) {
        when (type) {
            0 -> (target as StationTableFragment).onLocationSearchResult(result, requestKey)
            else -> {
                // A location picked from the refine list is taken as if chosen in the search.
                val location = result.getLocation("LocationSearch.ResultLocation")
                if (!result.getBoolean("LocationSearch.Canceled") && location != null) {
                    (target as LocationSearchFragment).onLocationSelected(location)
                }
            }
        }
    }
}
