package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.StringUtils
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.launch

/**
 * State of the event screens, shared through the activity: the selected day and category, the
 * events of that day and the event whose details are open.
 */
class EventViewModel(application: Application) : AndroidViewModel(application) {

    /** Runs the date changes; a newer date cancels one still pending. */
    val dateRunner = ControlledRunner<Unit>()

    private val selectedDateData = MutableLiveData<TalnolorDateTime>()

    /** The day whose events are shown; null until a date is set. */
    val selectedDate: LiveData<TalnolorDateTime> = selectedDateData

    private val categoryData = MutableLiveData<String?>(null)

    /** The id of the selected event category; null selects the events of every category. */
    val category: String?
        get() = categoryData.value

    /** The event whose details are shown; set before the details screen opens. */
    lateinit var details: EventEntry

    /** The events of the selected day, of every category. */
    val events = MutableLiveData<List<EventEntry>>(emptyList())

    /** The events of the selected day in the selected category. */
    val eventItems: LiveData<List<EventEntry>> = MediatorLiveData<List<EventEntry>>().apply {
        val update = { _: Any? ->
            val category = categoryData.value
            value = events.value.orEmpty().filter { category == null || it.groupId == category }
        }
        addSource(events, update)
        addSource(categoryData, update)
    }

    /** The events held at the stop selected on the map. */
    val stopItems = MutableLiveData<List<EventEntry>>()

    /** The selected day as text, shown above the events. */
    val headerText: LiveData<CharSequence> = selectedDate.map { date ->
        StringUtils.getNiceDate(getApplication<Application>(), date)
    }

    private val refreshEventData = MutableLiveData<Event<Unit>>()

    /** Fires whenever the day or the category changes, so the map shows the events anew. */
    val refreshEvent: LiveData<Event<Unit>> = refreshEventData

    /** Selects the day [date]; a date set while an earlier one is still applied replaces it. */
    fun setDate(date: TalnolorDateTime) {
        viewModelScope.launch {
            SetDateCoroutine(this@EventViewModel, date)()
        }
    }

    /** Makes [date] the selected day. */
    suspend fun applyDate(date: TalnolorDateTime) {
        selectedDateData.value = date
        refreshEventData.value = Event(Unit)
    }

    /** Selects the event category with the id [category]; null selects every category. */
    fun setCategory(category: String?) {
        categoryData.value = category
        refreshEventData.value = Event(Unit)
    }
}
