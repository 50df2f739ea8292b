/*
 * Emits a locating state, then reverse-looks-up the positioning's point together with its accuracy
 * in meters on the IO dispatcher. It then emits the resulting Location as a success. A config flag
 * picks which request type and lookup function are used.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocationCollector.getReverseLookupNameLive(context: Context, positioning: GeoPositioning) {
    emit(LocationResult.locating())
    val point = positioning.point
    val accuracyInMeters = LocationUtils.getAccuracyInMeters(positioning)
    // The flag defaults to true when unset: true uses GoogleLookupRequest with
    // ReverseLookupCoroutine, false uses LocatingPoint with GoogleReverseLookupCoroutine. If the
    // lookup throws, no success is emitted.
    val lookupTask: Location = if (MainConfig.getInstance().getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true)) {
        val reverseLookupRequestGoogle =
            GoogleLookupRequest(98, context, point, accuracyInMeters)
        withContext(Dispatchers.IO) { ReverseLookupCoroutine(reverseLookupRequestGoogle) }
    } else {
        val reverseLookupRequest =
            LocatingPoint(98, context, point, accuracyInMeters)
        withContext(Dispatchers.IO) { GoogleReverseLookupCoroutine(reverseLookupRequest) }
    }
    emit(LocationResult.success(lookupTask))
}
