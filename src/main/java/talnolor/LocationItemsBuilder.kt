/*
 * Merges the locations from station parameter groups and from history entries into one set, then
 * turns each location into a list item for the activity. If the map view model reports bounds, the
 * items are ordered by distance to their center; otherwise they keep the set's iteration order.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParams
import androidx.fragment.app.FragmentActivity as BaseActivity

class LocationItemsBuilder(private val viewModel: LocationSearchViewModel, private val activity: BaseActivity) : Function2<List<List<LocationParams>>?, List<SmartLocation>?, Any?> {
    override fun invoke(stationParams: List<List<LocationParams>>?, historyStates: List<SmartLocation>?): Any? {
        // The HashSet drops a location that appears in both sources, as judged by Location
        // equality.
        val locations = HashSet<Location>()

        // Either input may be null and is then skipped.
        stationParams?.flatMap { it.toLocationParamsList() }?.forEach {
            locations.add(it.location)
        }

        historyStates?.forEach {
            locations.add(it.location)
        }

        // sort by distance to the map center when the map bounds are known
        val center = viewModel.mapViewModel.mapBounds.value?.center
        val sorted: Iterable<Location> = center?.let { locations.sortedWith(DistanceComparator(it)) } ?: locations
        return sorted.map { LocationItem(activity, it) }
    }

}
