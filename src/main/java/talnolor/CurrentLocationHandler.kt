/*
 * Turns a location fix into a reverse-looked-up Location and passes it, with purpose, to the
 * ErrorCallback's onLocationFound. When the location service reports a fix, requestLastLocation
 * asks for the last known position. A GlobalScope coroutine then resolves it on
 * Dispatchers.Default, through either LocatingPoint with reverseLookup or
 * GoogleReverseLookupCoroutine, chosen by a config flag. Each request gets its own AtomicBoolean,
 * so a newer request or cancel() stops an older lookup from delivering. The cancelled check and
 * the delivery both run under the handler's monitor.
 */
package talnolor

import android.content.Context

import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.request.CancelableTask
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.RecentFixConstraint
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.utils.LocationUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import de.talnolor.utils.runOnUiThread
import java.util.concurrent.atomic.AtomicBoolean

class CurrentLocationHandler(context: Context, needStation: ErrorCallback, val purpose: Int) :
    ILocationServiceListener {

    val callback = needStation

    var context: Context = context
    private val locationService: LocationService =
        LocationServiceFactory.getLocationService(context)
    /**
     * Shared by cancel() and the service; it reports back through the listener overrides below,
     * with a 20000 ms timeout and a RecentFixConstraint.
     */
    private val locationRequest: LocationServiceRequest = LocationServiceRequest(this)
        .setTimeout(20000L)
        .addConstraint(RecentFixConstraint.INSTANCE)

    private var pendingTask: CancelableTask? = null
    private var pendingJob: Job? = null
    private var cancelled = false
    /**
     * Flag of the most recently started lookup; each requestLastLocation call sets the old one to
     * true and then replaces it, so the old coroutine discards its result.
     */
    private var pendingCancelled = AtomicBoolean(false)

    /**
     * cancelled is set under the same lock that guards delivery, so once this returns no lookup
     * result reaches the callback until requestLastLocation clears the flag again.
     */
    fun cancel() {
        synchronized(this) {
            locationService.cancelRequest(locationRequest)
            pendingJob?.cancel()
            cancelled = true
        }
    }

    fun requestLastLocation() {
        synchronized(this) {
            cancelled = false
        }

        // Fresh flag captured by this request's coroutine; because the previous flag is set to
        // true first, an earlier lookup that finishes late sees it was superseded.
        val cancelped = AtomicBoolean(false)
        pendingTask?.let {
            it.cancel()
            pendingJob?.cancel()
            pendingCancelled.set(true)
        }
        pendingCancelled = cancelped
        pendingTask = locationService.getLastLocation { geoPositioning: GeoPositioning ->
            pendingJob = GlobalScope.launch {
                val context = this@CurrentLocationHandler.context
                val location: Location?
                val point = geoPositioning.point
                val radius = LocationUtils.getAccuracyInMeters(geoPositioning)

                if (MainConfig.getInstance().getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true)) {
                    val request = LocatingPoint(98, context, point, radius)
                    location = withContext(Dispatchers.Default) { reverseLookup(request, this) }
                } else {
                    val request = PointItem(98, context, point, radius)
                    location = withContext(Dispatchers.Default) { GoogleReverseLookupCoroutine(request).invoke(this) }
                }

                // only submit the location if the old task was not cancelled (either because the location
                // service was cancelled or because a new task was triggered)
                synchronized(this@CurrentLocationHandler) {
                    if (!cancelled && !cancelped.get()) {
                        callback.onLocationFound(location, purpose)
                    }
                }
            }
        }
    }

    override fun onError(type: ILocationServiceListener.ErrorType) {
        // Errors are not passed to the callback directly; a TaskRunnable built with this handler
        // is posted to the UI thread.
        runOnUiThread(TaskRunnable(16, this))
    }

    override fun onLocationFound(geoPositioning: GeoPositioning) {
        // The fix passed in is not used; the handler re-reads the last known location through
        // requestLastLocation.
        requestLastLocation()
    }

    override fun onTimeout() {}

}
