/*
 * Exposes device positions as a conflated flow and turns the callback-based last-location lookup
 * into a suspending call.
 */
package talnolor

import android.content.Context
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// conflated, so a slow collector only gets the latest position
fun createLocationFlow(context: Context): Flow<GeoPositioning> =
    channelFlow { with(CurrentPositionFlow(context, 1000, 10)) { collectPositions() } }.conflate()

/**
 * Resumes with the callback's location, which may be null; cancelling the coroutine cancels the
 * pending lookup.
 */
suspend inline fun LocationService.awaitLastLocation(): GeoPositioning? = suspendCancellableCoroutine { continuation ->
    val lastLocationCall = getLastLocation(object : LocationService.LastLocationCallback {
        override fun set(location: GeoPositioning?) {
            continuation.resume(location)
        }
    })
    continuation.invokeOnCancellation { lastLocationCall.cancel() }
}
