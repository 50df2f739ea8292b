package talnolor

import de.talnolor.map.viewmodel.MapViewModel
import kotlinx.coroutines.Job

/**
 * A request a map flyout started that ends with the flyout: cancelling it stops its [job] (if any) and marks it
 * [cancelled], so a late result is dropped.
 */
class PendingRequest(private val job: Job? = null) {

    var cancelled = false
        private set

    fun cancel() {
        cancelled = true
        job?.cancel()
    }

    /** Cancels the request of a flyout shown by [viewModel]'s map; the map's own state is left as it is. */
    fun cancel(viewModel: MapViewModel) {
        cancel()
    }
}
