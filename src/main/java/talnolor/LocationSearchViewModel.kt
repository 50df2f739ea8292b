package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.positioning.GeoPositioning

/**
 * Model of the location search screen. Every source of suggestions (history, contacts, offline
 * data, server) is a section with its own search; the text typed and the current position go to
 * every search, and each section's results are merged into [suggestions] (see the observer kind 1
 * of [DispatchingValueObserver]).
 *
 * @param showOnlineResults whether the server is searched as well
 * @param scopeKey the key the results and history of this search are kept under
 * @param searchMode the type of location searched for; 0 for any
 * @param showFavorites whether favourite locations are listed among the recent ones
 */
class LocationSearchViewModel(
    context: Context?,
    showOnlineResults: Boolean,
    val scopeKey: String?,
    val searchMode: Int,
    val showFavorites: Boolean,
) : ViewModel() {

    /** One source of suggestions, its search and its latest results. */
    class Section(val search: LocationSearchTimer?, var enabled: Boolean) {
        var results: SuggestionList? = null
    }

    val sectionMap = LinkedHashMap<SuggestionItem.SuggestionType, Section>()

    /** The sections by their provider type, as the provider switches of the screen change them. */
    val providerStates: Map<SuggestionItem.SuggestionType, Section>
        get() = sectionMap

    /** Whether at least one provider is switched on; set by the provider switches. */
    val anyProviderEnabled = MutableLiveData<Boolean>()

    /** The merged suggestions of every enabled section. */
    val suggestions = MutableLiveData<SuggestionList>(SuggestionList())

    /** The fixed entries of the list (current position, nearby stations, ...) by their type; see [DispatchingTwoValueObserver] kind 1. */
    @JvmField
    val entries = LinkedHashMap<LocationRequestItem.Type, LocationRequestItem.Entry>()

    /** Publishes the suggestions again, so the list shows changed entries. */
    fun updateItems() {
        suggestions.value = suggestions.value
    }

    /** Whether any section is still searching. */
    val loading = MutableLiveData<Boolean>(false)

    /** A location the model picks by itself, which the screen takes as the result. */
    val navigationEvents = MutableLiveData<Location?>()

    val locationResults: LiveData<SuggestionList>
        get() = suggestions

    /** The text typed, as [historyItems] follows it. */
    private val typedText = MutableLiveData("")

    val searchText: String
        get() = typedText.value.orEmpty()

    /** The recently used locations shown while nothing is typed. */
    val historyItems: LiveData<List<HistoryItem<SmartLocation>>> =
        History.getLocationHistory().liveItems.switchMap { items -> typedText.map { text -> if (text.isBlank()) recentLocations(items) else emptyList() } }

    private val observers = ArrayList<Pair<LiveData<*>, Observer<Any?>>>()

    init {
        val appContext = context?.applicationContext
        if (appContext != null) {
            addSearch(SuggestionItem.SuggestionType.HISTORY, HistorySuggestionSearch(appContext, searchMode))
            addSearch(SuggestionItem.SuggestionType.ONLINE, OnlineSuggestionSearch(appContext, searchMode), showOnlineResults)
        }
    }

    private fun addSearch(type: SuggestionItem.SuggestionType, search: LocationSearchTimer, enabled: Boolean = true) {
        sectionMap[type] = Section(search, enabled)
        if (!enabled) {
            return
        }
        val resultObserver = DispatchingValueObserver(1, this, type)
        search.resultsLiveData.observeForever(resultObserver)
        observers.add(search.resultsLiveData to resultObserver)
        val loadingObserver = Observer<Any?> { refreshState() }
        search.loadingLiveData.observeForever(loadingObserver)
        observers.add(search.loadingLiveData to loadingObserver)
    }

    private fun recentLocations(items: List<HistoryItem<SmartLocation>>?): List<HistoryItem<SmartLocation>> =
        items.orEmpty()
            .filter { showFavorites || !it.isFavorite }
            .filter { searchMode == 0 || it.data.location.type == searchMode }

    fun isSectionEnabled(type: SuggestionItem.SuggestionType): Boolean = sectionMap[type]?.enabled == true

    /** Appends the latest results of a section to [list]. */
    fun addSection(type: SuggestionItem.SuggestionType, list: SuggestionList) {
        sectionMap[type]?.results?.let { list.addAll(it) }
    }

    /** Updates [loading] from the state of the enabled sections' searches. */
    fun refreshState() {
        val busy = sectionMap.values.any { it.enabled && it.search?.loadingLiveData?.value == true }
        if (loading.value != busy) {
            loading.value = busy
        }
    }

    fun setSearchText(text: String) {
        typedText.value = text
        for (section in sectionMap.values) {
            if (section.enabled) {
                section.search?.setSearchText(text)
            }
        }
    }

    /** Clears the typed query, and with it the results of every section, once a location was picked. */
    fun reset() {
        setSearchText("")
    }

    fun updatePosition(positioning: GeoPositioning) {
        for (section in sectionMap.values) {
            if (section.enabled) {
                section.search?.setLocation(positioning)
            }
        }
    }

    override fun onCleared() {
        for ((data, observer) in observers) {
            data.removeObserver(observer)
        }
        observers.clear()
        for (section in sectionMap.values) {
            section.search?.stop()
        }
        super.onCleared()
    }
}
