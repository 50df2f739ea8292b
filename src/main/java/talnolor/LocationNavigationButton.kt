/*
 * Gives a location flyout a button that builds a connection request from the current position to
 * that location and shows the planner with it. getTitle returns null, so the button carries no
 * title.
 */
package talnolor

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.map.R
import de.talnolor.data.Location
import de.talnolor.utils.LocationUtils

/**
 * The route button of a location flyout: opens the connection planner from the current position to
 * the location.
 */
class LocationNavigationButton(private val activity: FragmentActivity, private val navigation: FragmentPagerState) : EventOverlayProvider {

    override fun getTitle(location: Location): String? {
        return null
    }

    override fun getView(location: Location): ViewComponent? {
        val button = Button(activity)
        button.setText(R.string.haf_map_flyout_route_here)
        button.setOnClickListener {
            // The new request is built from the held connection request. Its start and target are
            // then overwritten with the current position and the flyout's location.
            val request = ConnectionRequest(ConnectionRequestHolder.getConnectionRequest(), 0)
            request.start = LocationUtils.createCurrentPosition(activity)
            request.target = location
            val builder = PlannerHost.Builder()
            builder.request = request
            builder.setConfigurationMode(100)
            builder.show(navigation)
        }
        return ViewComponent(button)
    }
}
