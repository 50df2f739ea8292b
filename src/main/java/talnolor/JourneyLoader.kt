package talnolor

import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Journey
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Loads journeys for the live map: [reset] cancels the loads still running; [loadJourneyDetails]
 * loads the details of one journey for a flyout.
 */
class JourneyLoader {
    /** Gets the loaded journey, or is told that it could not be loaded. */
    interface Listener {
        fun onLoaded(journey: Journey)
        fun onError()
    }

    private val jobs = CopyOnWriteArrayList<Job>()

    /** Keeps the job so that [reset] can cancel it; finished jobs are dropped. */
    fun track(job: Job): Job {
        jobs.add(job)
        job.invokeOnCompletion { jobs.remove(job) }
        return job
    }

    /** Cancels every load still running. */
    fun reset() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    companion object {
        /**
         * Loads the details of the journey while the flyout is shown (its lifecycle scope); the
         * flyout keeps the loader so that it can cancel the load when it is closed. A load already
         * running for the flyout is joined rather than started again.
         */
        @JvmStatic
        fun loadJourneyDetails(flyout: LiveMapTrainFlyout, journey: Journey, listener: Listener): Job {
            val provider = flyout.journeyLoader ?: JourneyDetailsProvider(flyout.context).also { flyout.journeyLoader = it }
            return flyout.lifecycleScope.launch {
                provider.runner.joinPreviousOrRun { provider.loadJourneyDetails(journey) }
                    .onSuccess { listener.onLoaded(it) }
                    .onFailure { listener.onError() }
            }
        }
    }
}
