/*
 * A callback that sets the given location as a connection request's start. It then posts a
 * DeferredActionRunnable, carrying the screen and the location, to the UI thread.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.runOnUiThread

class LocationUpdateLambda(private val location: Location, private val screen: TaxiBookingFragment):(ConnectionRequest) -> Unit {
    override fun invoke(request: ConnectionRequest) {
        request.start = location
        runOnUiThread(DeferredActionRunnable(17, screen, location))
    }
}
