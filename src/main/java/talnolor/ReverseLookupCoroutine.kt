/*
 * Looks up the single location the server finds for a point, falling back to a location built from
 * the point itself when the search gives nothing.
 */
package talnolor

import de.talnolor.data.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun reverseLookup(request: LocatingPoint, scope: CoroutineScope): Location? {
    val bestLocationHciRequest = SearchRequestParams()

    val point = request.point
    // marker type 98 stands for the current position
    val locationName = if (request.markerType == 98)
        request.appContext.getString(de.talnolor.common.R.string.haf_current_position)
    else
        point.latitude.toString() + ", " + point.longitude.toString()

    // The request's name is either the current-position text or "lat, lng", and its accuracy is
    // the request's priority.
    bestLocationHciRequest.location = Location(
        name = locationName,
        type = 2,
        geoPoint = point,
        accuracyInMeters = request.priority
    )
    bestLocationHciRequest.maxResults = 1

    // Throws if the scope was cancelled, so no search is started for a cancelled lookup.
    scope.ensureActive()
    val isCurrentPosition = request.markerType == 98

    // A failed or empty search uses the fallback; a found result keeps its data but gets type 2
    // and, only for the current position, the request's accuracy.
    return RequestFactory.create(request.appContext)
        .searchLocationsSuspend(bestLocationHciRequest)
        .getOrNull()
        ?.firstOrNull()
        ?.let { it.copy(
                type = 2,
                wasCurrentPosition = isCurrentPosition,
                accuracyInMeters = if (isCurrentPosition) request.priority else null
            )
        } ?: LocatingPoint.createLocatingLocation(request.appContext, request.point, request.markerType)
}
