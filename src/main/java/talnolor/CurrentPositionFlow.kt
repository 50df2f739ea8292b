package talnolor

import android.content.Context
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.utils.GeoUtils
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope

/**
 * Produces the current positions.
 *
 * @param context the context
 * @param interval the interval how often the current position should be checked
 * @param minDistance the minimal distance in meters between two forwarded positions
 */
internal class CurrentPositionFlow(private val context: Context, private val interval: Int, private val minDistance: Int) {

    /**
     * Collects all current positions from the location listener and forwards them to the flow consumer.
     */
    suspend fun ProducerScope<GeoPositioning>.collectPositions() {

        val locationService: LocationService = LocationServiceFactory.getLocationService(context)

        // Holds the last forwarded position, not the last received one, so small moves add up
        // until they pass the thresholds.
        var lastPosition: GeoPositioning? = null

        val listener = object : ILocationServiceListener {

            override fun onLocationFound(geoPositioning: GeoPositioning?) {
                // Null fixes are dropped and leave the reference position unchanged.
                if (geoPositioning == null) return

                val prevPosition = lastPosition

                // Calculate the distance to the previously found location, ignore if below the minimum
                if (prevPosition?.point != null) {
                    // Only runs when a previous point exists; the first position is always
                    // forwarded.
                    val distance = GeoUtils.distance(prevPosition.point, geoPositioning.point)
                    // The distance between the two positions is smaller than the accuracy of the new position.
                    // That means, we can safely ignore this update
                    if (GeoPositioning.AccuracyType.METERS == geoPositioning.accuracyType
                        && distance <= geoPositioning.accuracy
                    ) return

                    // The distance between the two positions is smaller than the minimal distance between the two positions.
                    // That means this update should also be ignored
                    if (distance < minDistance) return
                }

                lastPosition = geoPositioning
                // The listener callback cannot suspend, so the position is offered without waiting
                // and the send result is ignored.
                trySend(geoPositioning)
            }

            // Timeouts are ignored; the producer stays open and keeps waiting for positions.
            override fun onTimeout() {
            }

            override fun onError(type: ILocationServiceListener.ErrorType?) {
                // Any location error cancels the producer, which ends the flow.
                cancel(null)
            }
        }

        val request = LocationServiceRequest(listener).setInterval(interval)

        locationService.requestLocation(request)

        // Keeps the producer alive until it is closed, then stops the location request.
        awaitClose {
            locationService.cancelRequest(request)
        }
    }
}
