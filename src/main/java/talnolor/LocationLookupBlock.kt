package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Looks up the location at a point, run as the block of a coroutine (for example with
 * runBlocking): the best location match of the location search for the point, or, if the search
 * fails or finds nothing, a locating location at the point. [markerType] 98 marks the user's
 * current position, whose search location is named accordingly. [requestId] names the lookup for
 * the caller and is not used by the search.
 */
class LocationLookupRequest(
    private val context: Context,
    private val point: GeoPoint,
    private val markerType: Int,
    private val accuracyInMeters: Int?,
    private val requestId: Int?,
) : suspend (CoroutineScope) -> Location? {

    override suspend fun invoke(scope: CoroutineScope): Location? {
        val isCurrentPosition = markerType == 98
        val name = if (isCurrentPosition) {
            context.getString(R.string.haf_current_position)
        } else {
            point.latitude.toString() + ", " + point.longitude.toString()
        }
        val params = SearchRequestParams().apply {
            location = Location(name = name, type = 2, geoPoint = point, accuracyInMeters = accuracyInMeters)
            // Only the single best match is needed.
            maxResults = 1
        }
        // Stops here if the coroutine was cancelled before the search starts.
        scope.ensureActive()
        return RequestFactory.create(context)
            .search(arrayOf(params))
            .getOrNull()
            ?.firstOrNull()
            ?.copy(wasCurrentPosition = isCurrentPosition)
            ?: LocatingPoint.createLocatingLocation(context, point, markerType)
    }
}
