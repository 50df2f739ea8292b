/*
 * Holds the state for one connection-search screen: a search repository, chosen once from the app
 * settings, yields a stream of ConnectionGroupState that is turned into a StateFlow kept alive by
 * viewModelScope. Four derived streams map each state to one value for the UI (error text, loading
 * flag, whether to show results, whether the result is free of errors), and connectionDetailsBlock
 * picks one connection out of each state. refresh and block refreshes send work back into the same
 * repository, whose new states come back through connections.
 */
package talnolor

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class ConnectionViewModel(application: Application, arguments: Bundle) :
    BundledAndroidViewModel(application, arguments) {
    val favorites = AppContainer.getInstance(application).favorites

    /**
     * Built once at construction, so a later change to the search-method setting does not reach
     * this instance.
     */
    val searchRepository: SearchRepository = SearchFactory.createDataSource(
        getApplication(),
        AppSettings.instance.getSearchMethod()
    )

    /**
     * Eagerly starts collecting at construction and keeps going until viewModelScope ends, so
     * results are gathered even with no UI collector; the empty ConnectionGroupState() is the
     * value until the repository emits.
     */
    val connections: StateFlow<ConnectionGroupState> =
        searchRepository.getConnections().stateIn(viewModelScope, SharingStarted.Eagerly, ConnectionGroupState())

    val quickAccess =
        ConnectionRequestParamsViewModel(Mapper(ConnectionRequestHolder.getConnectionRequest()) { connection -> ConnectionRequest(connection) })
    /**
     * refresh reads the current value of these params, so a refresh does nothing until a request
     * has been set here.
     */
    val quickAccessItems = quickAccess.params
    val quickAccessHistory: LiveData<List<HistoryItem<SmartLocation>>> =
        History.getQuickAccessLocationHistory().getLiveItems()

    /**
     * Each collector of these derived flows starts its own collection of connections; none of them
     * removes repeats, so the same Boolean or message can arrive twice in a row when only other
     * fields of the state changed.
     */
    val errorMessages: Flow<String?> = ErrorMessageFlow(connections)
    /**
     * asLiveData collects only while the LiveData has active observers.
     */
    val loadingState: LiveData<Boolean> = LoadingFlow(connections).asLiveData()
    val showResults: Flow<Boolean> = ShowResultsFlow(connections)
    val hasNoError: Flow<Boolean> = NoErrorFlow(connections)

    /** Searches again with the current request (pull to refresh); nothing happens without a request. */
    fun refresh() {
        quickAccessItems.value?.let { searchRepository.search(it) }
    }

    /**
     * The connection at [index] of the current result, whenever the result changes; nothing while there is no
     * result or it has fewer connections. Refreshing a block reloads its connection into the result.
     */
    fun connectionDetailsBlock(index: Int): Flow<ConnectionDetailsBlock> = connections.mapNotNull { state ->
        val data = state.connectionData
        // Returning null makes mapNotNull drop this state, so collectors keep the last block they
        // got; with 3 connections, index 3 or more yields nothing.
        if (data == null || index >= data.getConnectionCount()) {
            null
        } else {
            // Each new state gives a new block that carries the state's current error message, or
            // null when there is none.
            ConnectionDetailsBlock(data.getConnection(index), state.errorEvent?.peek()?.message) { block ->
                searchRepository.refreshConnection(block.connection)
            }
        }
    }

    class ErrorMessageFlow(private val source: StateFlow<ConnectionGroupState>) :
        Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            // Emits null for states without an error event, so collectors can clear an earlier
            // message.
            source.collect(ErrorMessageCollector(collector))
        }

        class ErrorMessageCollector(private val collector: FlowCollector<String?>) :
            FlowCollector<ConnectionGroupState> {
            override suspend fun emit(value: ConnectionGroupState) {
                collector.emit(value.errorEvent?.peek()?.message)
            }
        }
    }

    class LoadingFlow(private val source: StateFlow<ConnectionGroupState>) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(LoadingCollector(collector))
        }

        class LoadingCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<ConnectionGroupState> {
            override suspend fun emit(value: ConnectionGroupState) {
                collector.emit(value.isLoading)
            }
        }
    }

    class ShowResultsFlow(private val source: StateFlow<ConnectionGroupState>) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(ShowResultsCollector(collector))
        }

        class ShowResultsCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<ConnectionGroupState> {
            override suspend fun emit(value: ConnectionGroupState) {
                // True only after loading ends with data present; a reload over an old result
                // emits false until it finishes.
                collector.emit(!value.isLoading && value.connectionData != null)
            }
        }
    }

    class NoErrorFlow(private val source: StateFlow<ConnectionGroupState>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(NoErrorCollector(collector))
        }

        class NoErrorCollector(private val collector: FlowCollector<Boolean>) :
            FlowCollector<ConnectionGroupState> {
            override suspend fun emit(value: ConnectionGroupState) {
                // Unlike ShowResultsFlow this ignores isLoading, so it stays true while a result
                // without error is being reloaded.
                collector.emit(value.errorEvent == null && value.connectionData != null)
            }
        }
    }
}
