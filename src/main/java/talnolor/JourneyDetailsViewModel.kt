package talnolor

import talnolor.HttpClientFactory as HttpClients
import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.data.Journey
import de.talnolor.data.Stop
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.launch
import androidx.lifecycle.AndroidViewModel as ApplicationViewModelBase

class JourneyDetailsViewModel(application: Application) : ApplicationViewModelBase(application) {

    val journeyState = MutableLiveData<Journey?>(null)
    val journeyLive: LiveData<Journey?> = journeyState

    val bitmapState = MutableLiveData<Bitmap?>(null)
    val bitmapLive: LiveData<Bitmap?> = bitmapState

    val errorEvents = MutableLiveData<Event<Throwable>?>(null)
    val errorLive: LiveData<Event<Throwable>?> = errorEvents

    val loadingState = MutableLiveData<Boolean?>(false)
    val loadingLive: LiveData<Boolean?> = loadingState

    /** The stop selected on the journey (e.g. on the map); the stop list scrolls to it. */
    val stopSelection = MutableLiveData<Stop?>()

    /** Asks the stop list to scroll to the selected stop. */
    val scrollToStopEvent = MutableLiveData<Event<Unit>?>()

    /** Whether the map follows the list; scrolling the list by hand ends it. */
    val isScrollFollowing = MutableLiveData(true)

    /** The list position the user scrolled to. */
    val scrollPosition = MutableLiveData<Int?>()

    /**
     * Recomputed from the journey and loading state through JourneyReloadCheck.
     */
    val canRefresh: LiveData<Boolean> = multiMapLiveData(journeyLive, loadingLive, JourneyReloadCheck);

    val repository = JourneyDetailsProvider(application)
    val refreshRunner = ControlledRunner<Unit>()

    // Loads the journey's image, null if it has none or the download failed
    private suspend fun fetchImage(viewModel: JourneyDetailsViewModel?, journey: Journey): Bitmap? {
        val imageUrls = journey.imageUrls
        // Only the first image URL is used. With no URLs there is no bitmap.
        val imageUrl = CollectionUtils.firstOrNull(imageUrls) ?: return null
        val result = BitmapDownloader.downloadBitmap(imageUrl, HttpClients.CacheBehaviour.MUST_REVALIDATE, -1, -1)
        return result.getOrNull()
    }

    private suspend fun loadJourneyBitmap(viewModel: JourneyDetailsViewModel, journey: Journey) {
        // On failure the previous journey and bitmap are kept and only an error event is sent.
        viewModel.loadingState.value = true
        val result = viewModel.repository.loadJourneyDetails(journey)
        result.exceptionOrNull()?.let { error ->
            viewModel.errorEvents.value = Event(error)
        } ?: run {
            val loadedJourney = result.getOrThrow()
            // The bitmap is set before the journey, so observers reacting to the new journey
            // already find its image.
            viewModel.bitmapState.value = fetchImage(viewModel, loadedJourney)
            viewModel.journeyState.value = loadedJourney
        }
        // Reset after both success and failure.
        viewModel.loadingState.value = false
    }

    fun refreshJourney() {
        // Without a current journey nothing is launched.
        journeyLive.value?.let { t ->
            viewModelScope.launch {
                // A new refresh replaces one still running, so refreshes do not overlap.
                refreshRunner.cancelPreviousThenRun {
                    loadJourneyBitmap(this@JourneyDetailsViewModel, t)
                }
            }
        }
    }
}
