package talnolor

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Runs the connection searches of one request id against one [ConnectionSource]: the search for a request, the
 * later connections of its result, and connections updated in it. The state of the search (loading, the
 * connections found, an error) is published through [getConnections].
 */
class SearchRepository(
    private val dataSource: ConnectionSource,
    val requestId: String? = null,
) : ConnectionGroupRepositoryApi {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val state = MutableStateFlow(ConnectionGroupState())
    private val requests = MutableSharedFlow<ConnectionRequest>(replay = 1)
    private val loadMoreState = LoadMoreState<ConnectionRequest>()

    @Volatile
    private var connectionData: ConnectionSearchResult? = null
    @Volatile
    private var job: Job? = null

    override fun getRequestParamsFlow(): ConnectionFlow<ConnectionRequest> {
        // Like the group repository, this one has no expandable option for its requests.
        throw NullPointerException()
    }

    override fun getConnectionFlow(): Flow<ConnectionRequest> = requests

    override fun getConnections(): Flow<ConnectionGroupState> = state

    fun getLoadMoreState(): LoadMoreState<ConnectionRequest> = loadMoreState

    override fun sendRequest(requestParams: ConnectionRequest) {
        search(requestParams)
    }

    /**
     * Searches the connections for [request]; a search still running is cancelled. The request is published again once
     * searched, as its search fills the ends it leaves open (a rebuilt connection's) in it: as a copy, since the
     * overview's status passes on only a request that is not the one it had.
     */
    fun search(request: ConnectionRequest) {
        loadMoreState.request = request
        requests.tryEmit(request)
        launchSearch { dataSource.search(request).also { requests.tryEmit(ConnectionRequest(request)) } }
    }

    override fun loadMore() {
        val data = connectionData ?: return
        // Only one search at a time: a page asked for while another one loads is dropped.
        if (job?.isActive == true) {
            return
        }
        launchSearch { dataSource.searchLater(data) }
    }

    override fun loadEarlier() {
        val data = connectionData ?: return
        // As with loadMore, a page asked for while another one loads is dropped.
        if (job?.isActive == true) {
            return
        }
        launchSearch { dataSource.searchEarlier(data) }
    }

    override fun updateConnection(connection: Connection) {
        val data = connectionData ?: return
        val replaced = data.replaceConnection(connection) ?: return
        state.value = ConnectionGroupState(state.value.isLoading, replaced, state.value.errorEvent, state.value.state)
    }

    /**
     * Loads [connection] again from the server and puts the new version in its place in the result. A failed
     * refresh leaves the result as it is; the outcome is returned either way.
     */
    suspend fun refreshConnection(connection: Connection): Result<Connection> =
        dataSource.refreshConnection(connection, null, null).onSuccess { updateConnection(it) }

    override fun setSortType(sortType: ConnectionSortType) {
        val data = connectionData ?: return
        if (data.getSortType() != sortType) {
            state.value = ConnectionGroupState(state.value.isLoading, data.withSortType(sortType), state.value.errorEvent, state.value.state)
        }
    }

    override fun cancel() {
        job?.cancel()
        job = null
        val current = state.value
        if (current.isLoading) {
            state.value = ConnectionGroupState(false, current.connectionData, current.errorEvent, current.state)
        }
    }

    override fun stop() {
        cancel()
    }

    override fun clear() {
        cancel()
        connectionData = null
        state.value = ConnectionGroupState()
    }

    private fun launchSearch(search: suspend () -> Result<ConnectionSearchResult>) {
        job?.cancel()
        val current = state.value
        state.value = ConnectionGroupState(true, current.connectionData, null, ConnectionGroupState.GroupStateValue.INCOMPLETE)
        job = scope.launch {
            val result = search()
            result.onSuccess { data ->
                connectionData = data
                state.value = ConnectionGroupState(false, data, null, ConnectionGroupState.GroupStateValue.COMPLETE)
            }.onFailure { error ->
                state.value = ConnectionGroupState(false, state.value.connectionData, Event(error), ConnectionGroupState.GroupStateValue.COMPLETE)
            }
        }
    }
}
