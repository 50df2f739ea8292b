/*
 * Reverse-geocodes a point into a location name. A config flag, true by default, chooses between
 * the HCI request and the Google request, and either one runs inside withContext.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import kotlinx.coroutines.withContext

suspend fun reverseLookupNameBlocked(
    context: Context,
    geoPoint: GeoPoint,
    taskId: Int,
    requestId: Int?
): GeocodedLocation? {
    return if (MainConfig.instance.getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true)) {
        val request = LocationLookupRequest.HciReverseLookupRequest(
            taskId,
            context,
            geoPoint,
            requestId
        )
        withContext(p20.d) {
            // The HCI request yields a collection, and only its first entry is used, so an empty
            // result gives null.
            request().firstOrNull()
        }
    } else {
        val request = LocationLookupRequest.GoogleReverseLookupRequest(
            taskId,
            context,
            geoPoint,
            requestId
        )
        withContext(p20.d) {
            request()
        }
    }
}
