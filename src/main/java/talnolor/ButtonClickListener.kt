package talnolor

import android.view.View

class ButtonClickListener(private val owner: NearbyFragment, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Type 0 shows the booking map. Every other type starts the location resolver.
        when (type) {
            0 -> owner.pagerState().show(
                BookingMapFragment.newInstance(showServiceArea = false, provider = "nextbike"),
                7
            )
            else -> owner.locationResolver.value.startOnNewThread()
        }
    }
}
