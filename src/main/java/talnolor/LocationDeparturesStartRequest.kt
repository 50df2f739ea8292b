/*
 * Loads departures for the requested location through the repository and reports the outcome to
 * the page fragment on the UI thread. A failed result posts a DeferredViewUpdate with false and a
 * formatted error message. A successful one stores the departure subset in the fragment and posts
 * an update whose flag is whether any departures exist.
 */
package talnolor

import de.talnolor.android.stationtable.R
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.toRequestError
import de.talnolor.utils.runOnUiThread

class LocationDeparturesStartRequest(private val fragment: LocationDeparturesPageFragment, private val location: RequestOptions) {

    suspend fun run() {
        val repository = StationTableRepositoryFactory.createRepository(fragment.requireContext())
        val result = repository.scrollTo(location, HistoryStorage.AccessMode.NONE, "")
        val error = result.exceptionOrNull()
        if (error != null) {
            val message = ErrorMessageFormatter.formatErrorForOutput(fragment.requireContext(), error.toRequestError())
            runOnUiThread(DeferredViewUpdate(fragment, false, message, 1))
        }
        if (result.isSuccess) {
            val departures = result.getOrThrow()
            fragment.departures.setData(repository.stationTableSubset(departures, null), fragment.requireContext())
            // Read after setData, so the flag reflects the newly stored data.
            val count = fragment.departures.count
            synchronized(fragment) {
                runOnUiThread(DeferredViewUpdate(fragment, count > 0, fragment.getString(R.string.haf_no_departures), 1))
            }
        }
    }
}
