/*
 * Lets the user pick a stop through a location search screen. run() first registers a result
 * listener under the key "StationFinder". It then prepares a search fragment with that same key,
 * the hint, the current-position option and the optional title, and shows it through the finder's
 * navigation. The listener hands the finder null when the result is marked cancelled, and
 * otherwise the location read from the result.
 */
package de.talnolor.android

import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.getLocation
import talnolor.LocationSearchArguments
import talnolor.LocationSearchConfiguration
import talnolor.LocationSearchFragment
import talnolor.TalnolorBaseActivity

/**
 * Opens the location search for the stop picker; the picked location (null when the search is
 * cancelled) goes to [finder].
 */
class StationFinderTask(
    private val finder: StationFinder,
    private val currentPosition: Boolean,
    private val hint: String?,
    private val title: String?
) : Runnable {
    override fun run() {
        // Both uses of the key must match for the search's result to come back to this listener.
        FragmentResultManager.registerListener("StationFinder", finder) { result, _ ->
            val location = if (result.getBoolean("LocationSearch.Canceled")) null
            else result.getLocation("LocationSearch.ResultLocation")
            finder.onLocationSelected(location, 0)
        }
        val configuration = LocationSearchConfiguration()
        configuration.hint = hint
        configuration.showCurrentPosition = currentPosition
        val searchFragment = LocationSearchFragment()
        LocationSearchArguments.prepare(searchFragment, configuration, "StationFinder", null)
        if (title != null) {
            searchFragment.title = title
        }
        finder.navigation!!.showView(searchFragment, TalnolorBaseActivity.getDefaultAction(), 7)
    }
}
