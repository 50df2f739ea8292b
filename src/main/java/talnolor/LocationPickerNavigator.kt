/*
 * Opens the location search and the map view through the given navigation and routes their results
 * back by one request key. The search arguments and the map callback both carry requestKey, and
 * registerResultCallback listens on that same key, tied to lifecycleOwner.
 */
package talnolor

import androidx.lifecycle.LifecycleOwner
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location

internal class LocationPickerNavigator(
    private val talnolorViewNavigation: Navigation,
    private val lifecycleOwner: LifecycleOwner,
    private val requestKey: String
) : LocationPicker {
    override fun showLocationPicker(
        configuration: LocationSearchConfiguration,
        title: String?,
        code: Int
    ) {
        val locationSearchFragment = LocationSearchFragment()

        // The picker code travels inside the search arguments next to the request key.
        LocationSearchArguments.prepare(locationSearchFragment, configuration, requestKey, code)
        // A null title leaves the fragment's own title unchanged.
        if (title != null) {
            locationSearchFragment.title = title
        }
        talnolorViewNavigation.showView(
            locationSearchFragment,
            null,
            7
        )
    }

    override fun showOnMap(location: Location) {
        val callback = LocationSearchCallback(requestKey, -1)
        LocationListFragment.show2(
            talnolorViewNavigation,
            location,
            callback,
            0
        )
    }

    override fun registerResultCallback(callback: LocationPicker.LocationCallback) {
        FragmentResultManager.registerListener(
            requestKey,
            lifecycleOwner,
            ResultDispatcher(3, callback)
        )
    }
}
