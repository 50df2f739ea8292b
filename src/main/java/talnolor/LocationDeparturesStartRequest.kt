package talnolor

import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.toRequestError
import de.talnolor.utils.runOnUiThread

class LocationDeparturesStartRequest(private val fragment: LocationDeparturesPageFragment, private val location: RequestOptions) {

    /**
     * Loads departures with caching off and posts either an error message or a page update to the
     * UI thread.
     */
    suspend fun run() {
        val repository = DeparturesRepositoryFactory.createRepository(fragment.context)
        val result = repository.search(location, RequestCache.Policy.OFF, "")
        val error = result.exceptionOrNull()
        if (error != null) {
            val message = ErrorMessageFormatter.formatErrorForOutput(fragment.requireContext(), error.toRequestError())
            runOnUiThread(MessageRunnable(fragment, false, message, 1))
        }
        // Success and failure are checked separately; a failed result only posts its error
        // message.
        if (result.isSuccess) {
            val departures = result.getOrThrow()
            fragment.departures.update(departures, fragment.requireContext())
            val count = fragment.departures.entryCount
            // The page update is posted while holding the fragment's lock, using the entry count
            // read just after the update.
            synchronized(fragment) {
                runOnUiThread(PageUpdateRunnable(fragment, count, 0))
            }
        }
    }
}
