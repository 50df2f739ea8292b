/*
 * Runs a location search in the background and reports the outcome to registered callbacks on the
 * main thread. Each search call goes through cancelPreviousThenRun on one shared ControlledRunner,
 * and cancelSearch cancels through that same runner. An inner collector fans the results out,
 * forwarding the locations to every registered callback before the finish, error or cancel
 * notification is sent.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.toRequestError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SearchRequestTask(
    private val repo: LocationRepository,
    private vararg val requestParams: SearchRequestParams
) : HistoryStorage<LocationsCallback>(), HistoryStorage.Listener {
    private val runner: ControlledRunner<Result<List<Location>>> = ControlledRunner()

    fun cancelSearch() = runner.cancel()

    fun search() {
        GlobalScope.launch {
            val collector = ResultCollector()
            try {
                val outcome = runner.cancelPreviousThenRun { repo.searchLocationsSuspend(*requestParams) }

                val exceptionOrNull = outcome.exceptionOrNull()
                if (exceptionOrNull == null) {
                    // No exception means the result holds a non-null list, so this assertion
                    // cannot fail.
                    val locations = outcome.getOrNull()!!
                    // Callbacks always run on the main thread, with locations set before
                    // onFinished.
                    withContext(Dispatchers.Main) {
                        collector.setLocations(locations)
                        collector.onFinished()
                    }
                } else {
                    withContext(Dispatchers.Main) { collector.onError(exceptionOrNull.toRequestError()) }
                }
            } catch (e: CancellationException) {
                withContext(Dispatchers.Main) { collector.onCancel() }
            }
        }
    }

    private inner class ResultCollector : Collector(), LocationsCallback {
        override fun setLocations(locations: List<Location>) = callbacks.forEach { it.setLocations(locations) }
    }
}
