package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import de.talnolor.data.Location
import de.talnolor.utils.getLocation
import de.talnolor.utils.putLocation

/**
 * The screen of one location: its name as title and its departures (from [time] on, the current
 * time when null). Made by [create].
 */
class LocationScreen : BaseFragment() {

    private val location: Location by lazy {
        requireArguments().getLocation(ARG_LOCATION)
            ?: throw IllegalArgumentException("missing required argument $ARG_LOCATION, please use create")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = location.name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = FrameLayout(inflater.context)
        content.id = de.talnolor.spf.R.id.planner_location_screen_content
        // The departures page is added once; after the view is recreated it is found again by tag.
        if (childFragmentManager.findFragmentByTag(TAG_DEPARTURES) == null) {
            val time = requireArguments().takeIf { it.containsKey(ARG_TIME) }?.let { TalnolorDateTime(it.getLong(ARG_TIME)) }
            val page = LocationDeparturesPageFragment.newInstance(location, requireArguments().getString(ARG_TRACKING_EVENT), null, time)
            childFragmentManager.beginTransaction().add(content.id, page, TAG_DEPARTURES).commit()
        }
        return content
    }

    companion object {
        private const val ARG_LOCATION = "de.talnolor.LocationScreen.LOCATION"
        private const val ARG_TRACKING_EVENT = "de.talnolor.LocationScreen.TRACKING_EVENT"
        private const val ARG_TIME = "de.talnolor.LocationScreen.TIME"
        private const val TAG_DEPARTURES = "departures"

        /** The screen of [location] as [config] asks for it, at [time]. */
        @JvmStatic
        fun create(config: LocationScreenConfig, location: Location, time: TalnolorDateTime?): LocationScreen {
            val screen = LocationScreen()
            screen.arguments = Bundle().apply {
                putLocation(ARG_LOCATION, location)
                putString(ARG_TRACKING_EVENT, config.trackingEvent)
                time?.let { putLong(ARG_TIME, it.toEpochMillis()) }
            }
            return screen
        }
    }
}
