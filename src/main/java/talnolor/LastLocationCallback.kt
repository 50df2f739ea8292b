/*
 * Handles the last known position for a page. With no position, or when the page is closed, it
 * falls back to requesting live updates, but only while the page is still open. With a position,
 * it starts a PageOwner.LocationTask on GlobalScope and keeps the job on the owner.
 */
package talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class LastLocationCallback(val owner: PageOwner, val lastLocationTaskCancelled: Ref.BooleanRef) : LocationService.LastLocationCallback {
    public override fun set(geoPositioning: GeoPositioning?) {
        if (geoPositioning == null || owner.isClosed) {
            // The closed flag is read again while holding the owner's lock, so no request is made
            // for a page that closed after the first check.
            synchronized(owner) {
                if (!owner.isClosed) {
                    owner.locationService.requestLocation(owner.locationListener)
                }
            }
        } else {
            owner.locationJob = GlobalScope.launch(block = PageOwner.LocationTask(owner, geoPositioning, lastLocationTaskCancelled))
        }
    }
}
