package talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.data.request.CancelableTask
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.utils.LocationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Resolves the current position (a location of type 98) once: the last known fix is used if there
 * is one, otherwise a fresh fix is requested. The fix is looked up by its coordinates and the
 * found location goes to [handler] with [requestCode]. After [cancel] nothing is delivered.
 */
class PageOwner(context: Context, val handler: ErrorCallback, val requestCode: Int) {

    val context: Context = context.applicationContext

    val locationService: LocationService = LocationServiceFactory.getLocationService(this.context)

    @Volatile
    var isClosed = false

    var locationJob: Job? = null

    private val lastLocationTaskCancelled = Ref.BooleanRef()

    private var lastLocationTask: CancelableTask? = null

    /** The request for a fresh fix, used when no last position is known. */
    val locationListener = LocationServiceRequest(object : ILocationServiceListener {
        override fun onLocationFound(location: GeoPositioning) {
            locationJob = GlobalScope.launch(block = LocationTask(this@PageOwner, location, lastLocationTaskCancelled))
        }

        override fun onError(error: ILocationServiceListener.ErrorType) {
            deliver(null)
        }

        override fun onTimeout() {
            deliver(null)
        }
    })

    fun start() {
        lastLocationTask = locationService.getLastLocation(LastLocationCallback(this, lastLocationTaskCancelled))
    }

    fun cancel() {
        synchronized(this) {
            isClosed = true
        }
        lastLocationTaskCancelled.element = true
        lastLocationTask?.cancel()
        locationService.cancelRequest(locationListener)
        locationJob?.cancel()
    }

    /** Hands the result to the handler on the main thread, unless cancelled meanwhile. */
    fun deliver(location: Location?) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isClosed && !lastLocationTaskCancelled.element) {
                handler.onLocationFound(location, requestCode)
            }
        }
    }

    /**
     * Looks up the position through the location search (reverse lookup) and delivers the found
     * location.
     */
    class LocationTask(
        val owner: PageOwner,
        val positioning: GeoPositioning,
        val cancelled: Ref.BooleanRef
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val request = LocatingPoint(98, owner.context, positioning.point, LocationUtils.getAccuracyInMeters(positioning))
            val location = withContext(Dispatchers.IO) { reverseLookup(request, scope) }
            if (!cancelled.element) {
                owner.deliver(location)
            }
        }
    }
}
