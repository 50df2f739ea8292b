/*
 * Finds the device's current position through a LocationService, retries once on some failures,
 * and turns a found position into a Location by a blocking lookup. run() asks the service for its
 * last location through a MultiCallback. startLocationRequest and onPermissionStateChange start a
 * fresh request with a 10-second timeout. Every request goes through replaceLocationRequest, which
 * cancels the one held in locationRequest before storing and issuing the new one. The volatile
 * cancelled flag, set by cancel(), stops later steps from starting new requests. The setters
 * return the instance so calls can be chained.
 */
package de.talnolor.utils

import android.app.ProgressDialog
import androidx.activity.ComponentActivity
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.runBlocking
import talnolor.ErrorCallback
import talnolor.ErrorDialogTask
import talnolor.ErrorDisplayTask
import talnolor.HideDialogTask
import talnolor.LocatingPoint
import talnolor.LocationLookupRequest
import talnolor.MultiCallback
import talnolor.PermissionCheckResultMap
import talnolor.PermissionRationaleShower
import talnolor.WaitDialogTask

open class CurrentPositionResolver(
    @JvmField val activity: ComponentActivity,
    @JvmField val permissionLauncher: ActivityResultLauncher<Array<String>>,
    @JvmField val resultCallback: PermissionRationaleShower?,
    @JvmField val errorCallback: ErrorCallback,
    @JvmField val requestCode: Int,
) : Runnable {
    /**
     * Written by cancel() and read from listener callbacks and background runnables, hence
     * volatile.
     */
    @JvmField @Volatile var cancelled = false
    @JvmField var progressDialog: ProgressDialog? = null
    @JvmField var showWaitDialog = true
    @JvmField var showErrorDialog = true
    @JvmField var handleLocationServiceError = false
    /**
     * May be null when the factory yields no service; run() handles that case, but
     * replaceLocationRequest and startLocationRequest require a non-null service.
     */
    @JvmField val locationService: LocationService?
    @JvmField var locationRequest: LocationServiceRequest

    init {
        locationService = LocationServiceFactory.getLocationService(activity)
        // Built but not issued, so cancel() and replaceLocationRequest always have a request to
        // cancel.
        locationRequest = LocationServiceRequest(MyLocationServiceListener())
    }

    fun hideWaitDialog() {
        runOnUiThread(HideDialogTask(this, 0))
    }

    fun startLocationRequest() {
        if (cancelled) {
            return
        }
        runOnUiThread(WaitDialogTask(this, 0))
        // A new listener per start resets retryRequested to false for this attempt.
        val request = LocationServiceRequest(MyLocationServiceListener()).setTimeout(10000)
        replaceLocationRequest(request)
    }

    open fun cancel() {
        cancelled = true
        hideWaitDialog()
        locationService?.cancelRequest(locationRequest)
    }

    fun replaceLocationRequest(request: LocationServiceRequest) {
        // The previous request is cancelled before the field is overwritten; otherwise its
        // callbacks could still fire.
        locationRequest?.let { locationService!!.cancelRequest(it) }
        locationRequest = request
        locationService!!.requestLocation(request)
    }

    open fun onPermissionStateChange(map: Map<String, Boolean>) {
        val checkResultMap = PermissionCheckResultMap(map)
        // Permission results arriving after cancel() are ignored.
        if (!cancelled) {
            if (checkResultMap.allGranted()) {
                startLocationRequest()
            } else {
                runOnUiThread(WaitDialogTask(this, 1))
                runOnUiThread(ErrorDialogTask(this, 1))
            }
        }
    }

    override fun run() {
        val service = locationService
        if (service == null) {
            runOnUiThread(WaitDialogTask(this, 1))
            runOnUiThread(HideDialogTask(this, 1))
        } else {
            service.getLastLocation(MultiCallback(1, this))
        }
    }

    open fun setHandleLocationServiceError(handleLocationServiceError: Boolean): CurrentPositionResolver {
        this.handleLocationServiceError = handleLocationServiceError
        return this
    }

    open fun setShowErrorDialog(showErrorDialog: Boolean): CurrentPositionResolver {
        this.showErrorDialog = showErrorDialog
        return this
    }

    open fun setShowWaitDialog(showWaitDialog: Boolean): CurrentPositionResolver {
        this.showWaitDialog = showWaitDialog
        return this
    }

    open fun startOnNewThread() {
        ConcurrencyUtils.runOnBackgroundThread(this)
    }

    /**
     * Applies a one-retry policy: the first ERR_NO_SERVICE error or the first timeout starts one
     * new request, and a second failure shows the error.
     */
    inner class MyLocationServiceListener : ILocationServiceListener {
        @JvmField var retryRequested = false
        @JvmField val resolver: CurrentPositionResolver = this@CurrentPositionResolver
        override fun onLocationFound(positioning: GeoPositioning) {
            ConcurrencyUtils.runOnBackgroundThread(PositionResolveRunnable(this, positioning, 0))
        }

        override fun onError(type: ILocationServiceListener.ErrorType) {
            // For example, a first ERR_NO_SERVICE retries with 10000 ms. Any other error type, or
            // any error after the retry, hides the wait dialog and posts the error tasks.
            if (retryRequested || type != ILocationServiceListener.ErrorType.ERR_NO_SERVICE) {
                hideWaitDialog()
                runOnUiThread(WaitDialogTask(this@CurrentPositionResolver, 1))
                runOnUiThread(ErrorDisplayTask(1, this@CurrentPositionResolver))
            } else {
                retryRequested = true
                // Reuses this listener so retryRequested stays true for the retried request.
                val request = LocationServiceRequest(this).setTimeout(10000)
                ConcurrencyUtils.runOnBackgroundThread {
                    // Checked when the background task runs, because cancel() may have been called
                    // since the error arrived.
                    if (!cancelled) {
                        replaceLocationRequest(request)
                    }
                }
            }
        }

        override fun onTimeout() {
            if (cancelled) {
                return
            }
            if (retryRequested) {
                hideWaitDialog()
                runOnUiThread(WaitDialogTask(this@CurrentPositionResolver, 1))
                runOnUiThread(ErrorDialogTask(this@CurrentPositionResolver, 0))
            } else {
                retryRequested = true
                // The timeout retry doubles the wait to 20000 ms and is issued directly on the
                // callback thread.
                val request = LocationServiceRequest(this).setTimeout(20000)
                replaceLocationRequest(request)
            }
        }
    }

    companion object {
        @JvmStatic
        fun resolveLocation(activity: ComponentActivity, positioning: GeoPositioning): Location? {
            val geoPoint = positioning.point
            val accuracyInMeters = LocationUtils.getAccuracyInMeters(positioning)
            return try {
                // runBlocking holds the calling thread until the lookup finishes; its result is
                // cast to Location?.
                runBlocking(block = LocationLookupRequest(activity, geoPoint, 98, accuracyInMeters, null)) as Location?
            } catch (e: InterruptedException) {
                // Restores the interrupt flag, then returns a location built from the same point
                // instead of the lookup result.
                Thread.currentThread().interrupt()
                LocatingPoint.LocationFactory.createLocatingLocation(
                    activity, geoPoint, 98
                )
            }
        }
    }
}
