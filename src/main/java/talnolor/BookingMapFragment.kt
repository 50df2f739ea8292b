/*
 * Shows a booking's start and target on an embedded map screen, with a back button below it.
 * newInstance stores the mode flags, the provider and both coordinates in the fragment arguments,
 * and onCreateView reads them back under the same keys. There it builds a MapScreen with its
 * MapViewModel, feeds the locations into that view model, optionally attaches a service-area
 * loader, and commits the map into the preview container last. The finish-trip flag also sets the
 * back button label and whether the service area info text shows.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.spf.R
import de.talnolor.utils.JsonParcel
import kotlinx.coroutines.launch
import talnolor.BaseFragment as ActionFragment

/**
 * Shows the start and target coordinates of a booking on a map.
 */
class BookingMapFragment : ActionFragment() {
    companion object {
        /**
         * Both coordinate entries are written on every call, even when the value passed is null,
         * and onCreateView must unwrap them with the same Coordinates serializer.
         */
        fun newInstance(
            finishTripMode: Boolean = false,
            showServiceArea: Boolean = false,
            provider: String? = null,
            start: Coordinates? = null,
            target: Coordinates? = null,
        ): BookingMapFragment {
            return BookingMapFragment().apply {
                arguments = bundleOf(
                    "BookingMapScreen.show_service_area" to showServiceArea,
                    "BookingMapScreen.finish_trip_mode" to finishTripMode,
                    "BookingMapScreen.provider" to provider,
                ).apply {
                    putParcelable(
                        "BookingMapScreen.start_coordinates",
                        JsonParcel(JsonParcel.Payload.FromSerializableX(start, Coordinates.serializer()))
                    )
                    putParcelable(
                        "BookingMapScreen.target_coordinates",
                        JsonParcel(JsonParcel.Payload.FromSerializableX(target, Coordinates.serializer()))
                    )
                }
            }
        }
    }

    /**
     * Created on first use of locationService and needs an attached fragment, since requireContext
     * throws otherwise; the Lazy is public, so isInitialized() tells whether the service exists
     * yet.
     */
    val locationServiceDelegate = lazy {
        LocationServiceFactory.getLocationService(requireContext())
    }

    val locationService: LocationService by locationServiceDelegate

    /** Whether the app may read the device location. */
    fun hasLocationPermission(): Boolean = LocationPermissionChecker(requireContext()).areAllPermissionsGranted()

    /**
     * Returns null when either latitude or longitude is missing; otherwise both become doubles,
     * e.g. 52.5 and 13.4 give GeoPoint(52.5, 13.4).
     */
    fun createLocation(coordinates: Coordinates, name: String): Location? {
        val latitude = coordinates.latitude
        val longitude = coordinates.longitude
        return if (latitude != null && longitude != null) {
            Location(name = name, geoPoint = GeoPoint(latitude.toDouble(), longitude.toDouble()))
        } else {
            null
        }
    }

    /**
     * False when there are no arguments or the flag was never set, since getBoolean then yields
     * false.
     */
    val isFinishTripMode
        get() = arguments?.getBoolean("BookingMapScreen.finish_trip_mode") == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_booking_map, container, false)

        val mapPreview = rootView.findViewById<ViewGroup>(R.id.map_preview_container)

        if (mapPreview != null) {
            // Hides the map preview and all its children from accessibility services.
            ViewCompat.setImportantForAccessibility(mapPreview, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)

            val embeddedFragment = MapScreen().apply { arguments = MapScreen.createArguments(30, "default", null, false, false) }

            val mapViewModel =
                MapViewModel.create(requireActivity(), embeddedFragment, null)

            val startCoordinates =
                arguments?.getParcelable<JsonParcel>("BookingMapScreen.start_coordinates")?.unwrap(Coordinates.serializer())

            val targetCoordinates =
                arguments?.getParcelable<JsonParcel>("BookingMapScreen.target_coordinates")?.unwrap(Coordinates.serializer())

            // With neither coordinate the booking locations are cleared; otherwise they are added
            // in a coroutine, and a missing side is passed on as null.
            if (startCoordinates == null && targetCoordinates == null) {
                LiveDataUtils.update(mapViewModel.bookingLocations, null)
            } else {
                lifecycleScope.launch {
                    addLocationsToMap(
                        from = startCoordinates,
                        owner = this@BookingMapFragment,
                        to = targetCoordinates,
                        mapViewModel = mapViewModel
                    )
                }
            }

            // The service area is loaded only when requested and a provider was given; a null
            // provider skips it silently.
            if (arguments?.getBoolean("BookingMapScreen.show_service_area") == true) {
                arguments?.getString("BookingMapScreen.provider")?.let { provider ->
                    ServiceAreaLoader.create(mapPreview.context, "default", provider, null)
                        .attach(mapViewModel)
                }
            }

            // The map fragment is committed after its view model was created and configured, and
            // it replaces whatever the container holds without a back stack entry.
            childFragmentManager.beginTransaction()
                .disallowAddToBackStack()
                .replace(R.id.map_preview_container, embeddedFragment)
                .commit()
        }

        rootView.findViewById<Button>(R.id.button_back).apply {
            // In finish-trip mode the button reads OK instead of Back, but both labels go back the
            // same way.
            setText(if (isFinishTripMode) R.string.haf_ok else de.talnolor.android.R.string.haf_back)
            setOnClickListener {
                NavigationUtils.getNavigation(this@BookingMapFragment).goBack()
            }
        }

        rootView.findViewById<TextView>(de.talnolor.android.R.id.text_service_area_info).visibility =
            if (isFinishTripMode) View.VISIBLE else View.GONE

        return rootView
    }

    init {
        defaultMenuActions = false
    }
}
