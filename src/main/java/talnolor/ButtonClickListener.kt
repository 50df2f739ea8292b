/*
 * Handles clicks for NearbyRentalFragment by type: 0 shows a BookingMapFragment for the nextbike
 * provider without the service area, and any other type starts the fragment's position resolver on
 * a new thread.
 */
package talnolor

import android.view.View
import de.talnolor.utils.CurrentPositionResolver

class ButtonClickListener(private val owner: NearbyRentalFragment, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> owner.pagerState().showViewAt(
                BookingMapFragment.newInstance(showServiceArea = false, provider = "nextbike"),
                7
            )
            else -> (owner.positionResolver.value as CurrentPositionResolver).startOnNewThread()
        }
    }
}
