package talnolor

import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.alert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class LocationPrefetchTask(isFirstStart: Boolean, isUpdate: Boolean) : BaseSplashPolicy(TaskType.LOCATION_PREFETCH) {

    private val initialLocations = LocationConverter.openPrefsStorage("initial_locations")
    /**
     * A missing or unparsable flag counts as false, since only the exact string "true" parses to
     * true.
     */
    private val initialLocationsFailed = initialLocations.getString("initial_locations_failed")?.toBoolean() == true

    /**
     * A stored failure forces another insert attempt regardless of whether this is a first start
     * or an update.
     */
    private val shouldInsertLocations = ((isFirstStart && AppSettings.instance.getBoolean("HISTORY_INSERT_LOCATIONS_FIRST_START", false)) ||
            (isUpdate && AppSettings.instance.getBoolean("HISTORY_INSERT_LOCATIONS_UPDATE", false)) ||
            initialLocationsFailed)

    private val insertLocationsOnSearch = AppSettings.instance.getBoolean("HISTORY_INSERT_LOCATIONS_LOC_SEARCH", true)

    override suspend fun run(context: ActivityHost) {
        // The flag is written back unchanged here, so a stored failure survives a run that inserts
        // nothing.
        if (!shouldInsertLocations) {
            // Nothing to insert: store the current failure state
            initialLocations.putString("initial_locations_failed", initialLocationsFailed.toString())
            return
        }

        // coroutineScope waits for the dialog job as well, so cancelling it lets run return once
        // loading has finished.
        coroutineScope {
            // Shows a notice while the locations are loaded
            val dialogJob = launch {
                context.alert(
                    Text.FromResource(R.string.haf_history_update_title),
                    Text.FromResource(R.string.haf_history_update_text),
                    cancelable = false
                )
            }
            // Loading runs alongside the non-cancelable notice, and the notice is closed only
            // through dialogJob.cancel().
            loadLocations(this@LocationPrefetchTask, context)
            dialogJob.cancel()
        }
    }

    /**
     * Loads the initial locations and inserts them into the location history.
     * If loading fails while [insertLocationsOnSearch] is set, the failure is stored so the next start tries again.
     */
    private suspend fun loadLocations(task: LocationPrefetchTask, context: ActivityHost) {

        val searchRequest = SearchRequestParams()
        val locationConverter = RequestFactory.create(context)

        // Load the default locations file when locations are not searched
        if (!task.insertLocationsOnSearch) {
            locationConverter.loadHistory(HistoryStorage.AccessMode.LOAD, "history_default_locations.json")
        }

        locationConverter.searchLocationsSuspend(searchRequest).fold(
            onSuccess = { locations ->
                // Insert all locations into the local history
                withContext(Dispatchers.IO) {
                    insertLocations(locations, task)
                }
            },
            onFailure = {
                if (task.insertLocationsOnSearch) {
                    // The failure is recorded only when locations come from the search. When the
                    // default file is used, a failed search is not retried on the next start.
                    initialLocations.putString("initial_locations_failed", true.toString())
                }
            }
        )
    }

    /** Puts the loaded locations into the location history; a stored failure is cleared. */
    private fun insertLocations(locations: List<Location>, task: LocationPrefetchTask) {
        for (location in locations) {
            History.add(location)
        }
        task.initialLocations.putString("initial_locations_failed", false.toString())
    }
}
