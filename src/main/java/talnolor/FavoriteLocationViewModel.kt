/*
 * Holds the editable state of a favorite location screen. The candidate being edited lives in one
 * MutableLiveData, every edit replaces it with a copy, and the alias, name, quick access,
 * completeness and station LiveData follow it by mapping. The screen learns what to ask the user
 * through UiRequest events and answers through the setters. Saving goes through markFavorite,
 * which checks for a duplicate location and the quick access limit, writes to History, replaces
 * the saved candidate, sets isFavorite and fires a save event; a refused save posts a message
 * event instead.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.SmartLocationCandidateImpl
import de.talnolor.data.history.getSmartLocationCandidate
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.Text
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import androidx.lifecycle.MediatorLiveData as AppLiveData
import androidx.lifecycle.LiveData
import android.graphics.drawable.Drawable
import talnolor.IconPicker.TakeMeThereResult

class FavoriteLocationViewModel(original: SmartLocationCandidate, val quickAccessMode: Boolean = false) :
    ViewModel() {

    /**
     * The last saved state, kept apart from the edited copy: markFavorite compares against it and
     * replaces it after a successful save, and setQuickAccess reuses its timestamp.
     */
    private var candidate = original

    val candidateSource =
        MutableLiveData(SmartLocationCandidateImpl(candidate))
    /**
     * The same object as candidateSource under a second name; every write in this class goes
     * through this one.
     */
    private val candidateLiveDataImpl: MutableLiveData<SmartLocationCandidateImpl> =
        candidateSource

    val aliasLiveData = candidateSource.map { it?.alias }
    val quickAccessLiveData = candidateSource.map { it.isQuickAccess }
    val nameLiveData = candidateSource.map { it.location?.name }

    /**
     * Read once at construction with 0 as the given default; at 0 or below canAddStation is false
     * for every candidate.
     */
    val maxPreferredStations: Int =
        MainConfig.instance.getInt("LOCATION_MAX_PREFERRED_STATIONS", 0)
    /**
     * Whether the location passed in was already a favorite; after construction only markFavorite
     * and removeFavorite change it.
     */
    var isFavorite: Boolean = History.isFavorite(candidate.location)
        private set

    val importContactEnabled =
        quickAccessMode && MainConfig.instance.getBoolean("TAKEMETHERE_IMPORT_CONTACT_ENABLED", false)

    val completeLiveData = candidateSource.map { it.isComplete }
    val favoriteDialogEnabled =
        MainConfig.instance.isTakeMeThereEnabled && MainConfig.instance.getBoolean(
            "FAVORITE_LOCATION_DIALOG",
            false
        )


    // true, wenn bevorzugte Haltestellen konfiguriert sind und der Ort gesetzt und nicht vom Typ 1 ist.
    val canAddStation = candidateSource.map {
        maxPreferredStations > 0 && it.location != null && it.location!!.type != 1
    }

    class Factory(
        private val originalLocation: SmartLocationCandidate,
        private val quickAccessMode: Boolean
    ) : ViewModelProvider.Factory {

        /**
         * A missing bundle or location key gives SmartLocationCandidate.empty, and a missing flag
         * turns quick access mode off.
         */
        constructor(bundle: Bundle?) : this(
            originalLocation = bundle?.getSmartLocationCandidate("FavoriteLocationViewModel.originalLocation")
                ?: SmartLocationCandidate.empty,
            quickAccessMode = bundle?.getBoolean("FavoriteLocationViewModel.quickAccess") == true
        )

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass must have a constructor with exactly these parameter types, as this class
            // has; the primitive boolean class matches the non-null Boolean parameter, and without
            // such a constructor getConstructor throws NoSuchMethodException.
            return modelClass.getConstructor(
                SmartLocationCandidate::class.java,
                Boolean::class.javaPrimitiveType
            )
                .newInstance(originalLocation, quickAccessMode) as T
        }
    }

    fun createDisplayText(context: Context): LiveData<Drawable> {
        // Each call gives a new LiveData that maps every candidate change through ContextTransform
        // with the given context.
        return candidateLiveDataImpl.map(ContextTransform(context))
    }

    fun setAlias(alias: String?) {
        // Skips an equal alias, since setting the value would notify observers even without a
        // change.
        if (candidateLiveDataImpl.value?.alias != alias) {
            candidateLiveDataImpl.value = candidateLiveDataImpl.value?.copy(alias = alias)
        }
    }

    fun setIcon(item: TakeMeThereResult) {
        candidateLiveDataImpl.value =
            candidateLiveDataImpl.value?.copy(iconKey = item.iconKey, bitmap = item.bitmap, initials = item.initials)
    }

    fun setMainLocation(location: Location?) {
        // Stores location?.mainMastOrThis and empties the preferred stations on every call, even
        // when the same location is set again.
        candidateLiveDataImpl.value = candidateLiveDataImpl.value?.copy(
            location = location?.mainMastOrThis,
            preferredStations = listOf()
        )
    }

    fun setQuickAccess(quickAccess: Boolean) {
        // Switching on keeps the saved candidate's timestamp if it has one, otherwise it takes the
        // current time. So a saved timestamp of 1000 becomes null when switched off and 1000 again
        // when switched back on before saving.
        candidateLiveDataImpl.value?.let {
            candidateLiveDataImpl.value =
                it.copy(quickAccessTimestamp =
                    if (quickAccess) candidate.quickAccessTimestamp ?: DateTimeUtils.currentTimeMillis
                    else null
                )
        } ?: run {
            candidateLiveDataImpl.value = null
        }
    }

    init {
        // Runs after the properties above it are set, because Kotlin runs initializers in
        // declaration order; a candidate that is not yet quick access is switched on in quick
        // access mode.
        if (quickAccessMode && candidateLiveDataImpl.value?.isQuickAccess != true) {
            setQuickAccess(true)
        }
    }

    private val mutableMessages = MutableLiveData<Event<Text>>()
    val messages = mutableMessages

    fun markFavorite() {
        candidateLiveDataImpl.value?.toSmartLocation()?.let {
            // A different location that is already a favorite would become a duplicate, so saving
            // stops; keeping the saved location is allowed.
            if (it.location != this.candidate.location && History.isFavorite(it)) {
                // Der gewählte Ort ist bereits ein Favorit
                mutableMessages.setEvent(Text.FromResource(R.string.haf_location_favorite_duplicate_location))
                return
            }
            if (it.isQuickAccess) {
                val quickAccessLocationHistory = History.getQuickAccessLocationHistory()
                // Stays 5 when the property is missing or not a number, because parseInt throws
                // NumberFormatException for null as for any bad text.
                var maxEntityCount = 5
                try {
                    maxEntityCount = Integer.parseInt(
                        MainConfig.instance.optionStore.properties.getProperty("TAKEMETHERE_MAX_ITEM_COUNT", null)
                    )
                } catch (e: Exception) {
                    // Standardwert beibehalten
                }
                // With a limit of 5 and 5 quick access entries, saving is refused unless the saved
                // candidate already was a quick access favorite, since editing it adds no entry.
                // With 6 entries it is refused in every case, and with 4 it is allowed.
                if (quickAccessLocationHistory.items.size >= maxEntityCount && (quickAccessLocationHistory.items.size > maxEntityCount || !candidate.isQuickAccess || !isFavorite)
                ) {
                    mutableMessages.setEvent(Text.FromPlurals(R.plurals.haf_location_favorite_count_exceeded,
                        maxEntityCount, maxEntityCount))
                    return
                }
            }

            // When the location changed, the old favorite is removed first, so the edit replaces
            // it instead of leaving both.
            if (it.location != this.candidate.location) {
                unmarkFavorite()
            }

            History.getLocationHistory().markAsFavorite(it, true)
            // The saved state becomes the baseline for later duplicate checks and quick access
            // timestamps.
            candidate = it
            isFavorite = true
            mutableSaveEvents.setEvent()
        }
    }

    /**
     * Unmarks the saved location, not the edited one, and returns the wrapper used; without a
     * saved location it returns null and changes nothing.
     */
    fun unmarkFavorite(): SmartLocation? =
        candidate.location?.let { location ->
            SmartLocation(location).also {
                History.getLocationHistory().markAsFavorite(it, false)
            }
        }


    private val mutableSaveEvents = MutableLiveData<Event<Unit>>()
    val saveEventsSource = mutableSaveEvents

    /**
     * What the screen has to ask the user for; the screen's [FavoriteLocationController] answers
     * through [setIcon], [setMainLocation] and [setPreferredStation].
     */
    sealed class UiRequest {
        object SelectIcon : UiRequest()
        object SelectLocation : UiRequest()
        object ImportContact : UiRequest()

        /** A preferred station for the row at [index]; the index after the last row adds one. */
        class SelectPreferredStation(val index: Int) : UiRequest()
    }

    private val mutableUiRequests = MutableLiveData<Event<UiRequest>>()
    val uiRequests: LiveData<Event<UiRequest>> = mutableUiRequests

    fun selectIcon() = mutableUiRequests.setEvent(UiRequest.SelectIcon)

    fun selectLocation() = mutableUiRequests.setEvent(UiRequest.SelectLocation)

    fun importContact() = mutableUiRequests.setEvent(UiRequest.ImportContact)

    /**
     * Passing the current number of rows asks for a new station, because setPreferredStation then
     * appends.
     */
    fun addPreferredStation(index: Int) = mutableUiRequests.setEvent(UiRequest.SelectPreferredStation(index))

    /** Sets the preferred station at [index], or adds it when [index] is past the last one. */
    fun setPreferredStation(index: Int, location: Location) {
        candidateLiveDataImpl.value?.let {
            val stations = it.preferredStations.toMutableList()
            // With two stations, index 1 replaces the second one, and index 2 or any other value
            // outside 0..1 appends a third.
            if (index in stations.indices) stations[index] = location else stations.add(location)
            candidateLiveDataImpl.value = it.copy(preferredStations = stations)
        }
    }

    fun removePreferredStation(index: Int) {
        candidateLiveDataImpl.value?.let {
            // An out of range index leaves the value untouched, so observers get no update.
            if (index in it.preferredStations.indices) {
                candidateLiveDataImpl.value = it.copy(preferredStations = it.preferredStations.filterIndexed { i, _ -> i != index })
            }
        }
    }

    /** Stores the edited candidate as a new favorite. */
    fun createFavorite() = markFavorite()

    /** Stores the changes of an existing favorite. */
    fun saveFavorite() = markFavorite()

    /** Removes the favorite; like a save, this closes the editing screen. */
    fun removeFavorite() {
        // Removes the saved location even if the edited one differs; candidate itself stays as it
        // was.
        unmarkFavorite()
        isFavorite = false
        mutableSaveEvents.setEvent()
    }
}
