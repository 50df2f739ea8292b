package talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.LocationUtils
import kotlinx.coroutines.flow.first

class StationSearchTask(
    private val owner: HomeModuleOneFieldSearchController,
    private val searchTerm: String
) {

    suspend fun search(): Result<*> {
        val activity = owner.activity
        // The search needs a location, so it waits on firstValue() before querying.
        val location = createLocationFlow(activity).first()
        return getSearchResult(activity, searchTerm, location)
    }

}

/**
 * The locations of the configured search source that match [text], searched from the device's
 * [position] as the location search sends it.
 */
suspend fun getSearchResult(context: Context, text: String, position: GeoPositioning): Result<List<Location>> {
    val params = SearchRequestParams()
    params.location = Location(text)
    params.position = position.point
    params.accuracy = LocationUtils.getAccuracyInMeters(position)
    return RequestFactory.create(context).searchLocationsSuspend(params)
}
