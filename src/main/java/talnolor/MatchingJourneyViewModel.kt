package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.app.MainConfig
import de.talnolor.data.MatchingJourney
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.launch

class MatchingJourneyViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * ONLINE and HYBRID use the online repository, OFFLINE the local one.
     */
    val repository = when (MainConfig.instance.searchMethod) {
        MainConfig.SearchMethod.ONLINE -> HciJourneyRepository(application)
        MainConfig.SearchMethod.OFFLINE -> LocalMatchingRepository(application)
        MainConfig.SearchMethod.HYBRID -> {
            // This value is read but not used.
            MainConfig.instance.isSearchNotOnline
            HciJourneyRepository(application)
        }
    }
    val runner = ControlledRunner<Unit>()
    private val _result = StateLiveData<Result<List<MatchingJourney>>>()
    val result = _result
    private val _loading = StateLiveData(false)
    val loading = _loading
    private val _selection = StateLiveData<Event<MatchingJourney>>()
    val selection = _selection
    private val _done = StateLiveData<Event<Unit>>()
    val done = _done
    private val _flag = StateLiveData(false)
    val flag = _flag
    private var started = true
    private val _offline = StateLiveData(false)
    val offline: LiveData<Boolean> = _offline

    /** The request whose results are shown, as serialized. */
    private var searched: String? = null

    /**
     * Shows the results of [request]: the view model lives as long as the activity, so a new request is searched,
     * while a screen created again for the request already searched keeps the results found.
     */
    fun init(request: TrainSearchRequest, offline: Boolean) {
        _offline.value = offline
        val params = request.serialize(0)
        if (params != searched) {
            searched = params
            viewModelScope.launch { trainSearchCoroutine(this@MatchingJourneyViewModel, request, false) }
        }
    }
}
