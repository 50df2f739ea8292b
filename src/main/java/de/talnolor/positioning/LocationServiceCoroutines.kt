package de.talnolor.positioning

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The last known position of the device, or null when there is none. Cancelling the caller
 * cancels the lookup.
 */
suspend fun LocationService.awaitGeoPositioning(): GeoPositioning? = suspendCancellableCoroutine { continuation ->
    val task = getLastLocation { positioning ->
        if (continuation.isActive) {
            continuation.resume(positioning)
        }
    }
    continuation.invokeOnCancellation { task.cancel() }
}
