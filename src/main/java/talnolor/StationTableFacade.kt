/*
 * Backs a station table screen. It takes its title from the departure flag and exposes LiveData
 * for loading, results, error, hint and one-shot messages. The shown table is the results filtered
 * by the selected products. startSearch runs on the main thread through a ControlledRunner, so a
 * new search cancels the one before it. It then updates the repository's stations, loads and
 * passes the result together with this facade to StationTableResultHandler.
 */
package talnolor

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.stationtable.R
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationTableFacade(
    val requestParams: RequestOptions,
    val context: Application,
    private val coroutineScope: CoroutineScope,
    private val availableProducts: LiveData<Int>,
    selectedProducts: LiveData<Int?>,
    private val offlineButtonVisible: MutableLiveData<Boolean>,
    offlineOnly: Boolean,
) {

    val title: String
    private val repository: StationTableRepository

    init {
        title = context.getString(
            if (requestParams.isDeparture) R.string.haf_title_stationtable_dep
            else R.string.haf_title_stationtable_arr
        )
        // Property initializers and init blocks run in declaration order, so repository is set
        // before stationTableLive below can call stationTableSubset.
        repository = StationTableRepositoryFactory.createRepository(context)
    }

    val loadingState = MutableLiveData<LoadingState>()

    val stationResults: MutableLiveData<ConnectionList> = MutableLiveData<ConnectionList>()

    val errorText = MutableLiveData<CharSequence?>()

    val hintText = MutableLiveData<CharSequence?>()

    private val eventMessage = MutableLiveData<Event<String>>()

    val searchMode: SearchMode

    val loadingStateLive: LiveData<LoadingState> = loadingState

    val stationResultsLive: LiveData<ConnectionList> = stationResults

    val errorTextLive: LiveData<CharSequence?> = errorText

    val hintTextLive: LiveData<CharSequence?> = hintText

    val eventMessageLive: LiveData<Event<String>> = eventMessage

    /**
     * This is recomputed from the latest selected products and results. It stays null while there
     * are no results yet.
     */
    val stationTableLive: LiveData<StationTable?> = multiMapLiveData(
        selectedProducts,
        stationResultsLive,
        ::stationTableSubset
    )

    /**
     * A null product selection is passed on unchanged for the repository to handle.
     */
    private fun stationTableSubset(selectedProducts: Int?, stationTable: ConnectionList?): StationTable? {
        return stationTable?.let {
            repository.stationTableSubset(it, selectedProducts)
        }
    }

    init {
        // The default mode comes from offlineOnly. startSearch takes its mode as an argument and
        // does not read this.
        this.searchMode = if (offlineOnly) {
            SearchMode.OFFLINE_ONLY
        } else {
            SearchMode.ONLINE_PREFERRED
        }
    }

    private val searchRunner = ControlledRunner<Unit>()

    fun startSearch(searchMode: SearchMode) {
        coroutineScope.launch(Dispatchers.Main.immediate) {
            // Cancels any still-running search first, so state updates from an older search cannot
            // overwrite a newer one.
            searchRunner.cancelPreviousThenRun {
                repository.stations?.apply {
                    // Expanded is true for OFFLINE_ONLY, or for ONLINE_PREFERRED when
                    // isEnabled(requestParams) holds. For example, ONLINE_PREFERRED with isEnabled
                    // true gives expanded true and the fallback hint, while isEnabled false gives
                    // false.
                    setExpanded(searchMode == SearchMode.OFFLINE_ONLY
                            || searchMode == SearchMode.ONLINE_PREFERRED && isEnabled(
                        requestParams
                    ))
                    if (searchMode == SearchMode.ONLINE_PREFERRED && this.isExpanded()) {
                        eventMessage.setEvent(context.getString(de.talnolor.common.R.string.haf_offline_fallback_hint))
                    }
                    // The button is shown only when the stations are neither expanded nor enabled
                    // but are visible for these request parameters.
                    offlineButtonVisible.setValue(
                        !this.isExpanded()
                                && !this.isEnabled(requestParams)
                                && this.isVisible(requestParams),
                    )
                }
                // The old error and hint are cleared before loading, so a stale message does not
                // stay next to a new result.
                errorText.setValue(null)
                hintText.setValue(null)
                // LOADING is set before the suspending load, so observers see it while the request
                // is running.
                loadingState.setValue(LoadingState.LOADING)
                loadStationTable(repository.scrollDefault(requestParams))
                // Once loading returns, the offline button is hidden again, whatever value was set
                // above.
                offlineButtonVisible.setValue(false)
            }
        }
    }

    private suspend fun loadStationTable(result: Result<ConnectionList>) {
        // The handler updates LiveData with setValue, so it is run on the main thread.
        // Main.immediate does not dispatch again when already there.
        withContext(Dispatchers.Main.immediate) {
            StationTableResultHandler(result, this@StationTableFacade).handle()
        }
    }

}
