package talnolor

import android.app.Activity

/**
 * Watches the location service for [activity]; its [LocationServiceHelper] posts the service error
 * dialog (see [DispatchRunnable] case 13).
 */
class LocationServiceController(val activity: Activity) {

    /** Helper of a [LocationServiceController]; [controller] gives the activity to show dialogs on. */
    inner class LocationServiceHelper {
        val controller: LocationServiceController
            get() = this@LocationServiceController
    }
}
