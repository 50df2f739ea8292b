package talnolor

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.utils.connections
import de.talnolor.utils.messages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Implementation of [ConnectionGroupRepositoryApi] which combines several single repositories
 * and sorts their results by the selected sort type.
 */
class ConnectionGroupRepository(
    groupConfiguration: ConnectionGroupConfiguration,
    singleRepositories: ArrayList<SearchRepository>,
) : ConnectionGroupRepositoryApi {

    val groupConfiguration = groupConfiguration
    val singleRepositories = singleRepositories

    // the result flow of every single repository, bound to its requestId
    private val connectionRepositories: List<Flow<RequestResult>> =
        singleRepositories.map { repository ->
            RequestIdFlow(repository.getConnections(), repository)
        }
    val sortTypeState: MutableStateFlow<ConnectionSortType?> = MutableStateFlow(null)
    /**
     * Emits whenever any repository's request params change, but always forwards the value of the
     * last repository in the list, not the one that changed. With no repositories, combine emits
     * nothing.
     */
    private val combinedConnections: Flow<ConnectionRequest> =
        combine(*singleRepositories.map { it.getConnectionFlow() }.toTypedArray()) {
            // just pass through the latest value
            it.last()
        }

    // the merged flow of the single-repository-flows of the group's requestIds, sorted by the selected sort type:
    // loading while any of them loads, COMPLETE once none is INCOMPLETE (PASSIVE without any), an error only when
    // every one has failed, and the connections of all of them in one list (a single list as it is)
    private val mergedConnections: Flow<ConnectionGroupState> =
        combine(
            combine(*connectionRepositories.toTypedArray()) { results ->
                val states = results.filter { groupConfiguration.requestIds.contains(it.requestId) }.map { it.result }
                val lists = states.mapNotNull { it.connectionData }
                val merged = if (lists.size < 2) lists.firstOrNull() else SearchResultConnections(
                    lists[0].getRequest()?.let { request -> ConnectionRequest(request).also { it.requestVariant = null } },
                    lists.flatMap { it.connections() }.distinctBy { it.checksum }.toMutableList<Connection?>(),
                    lists.flatMap { it.messages() }.toMutableList<Message?>(),
                    false, lists.any { it.hasMoreResults() }, lists[0].getPaging(), lists[0].getFilter(), null
                ).also { it.sortConnections(lists[0].getSortType()) }
                val state = when {
                    states.isEmpty() -> ConnectionGroupState.GroupStateValue.PASSIVE
                    states.any { it.state == ConnectionGroupState.GroupStateValue.INCOMPLETE } -> ConnectionGroupState.GroupStateValue.INCOMPLETE
                    else -> ConnectionGroupState.GroupStateValue.COMPLETE
                }
                ConnectionGroupState(states.any { it.isLoading }, merged, states.firstOrNull()?.errorEvent?.takeIf { states.all { it.errorEvent != null } }, state)
            },
            sortTypeState
        ) { result, sortTypeValue ->
            filterConnections(result, sortTypeValue)
        }

    private val defaultDispatcher = Dispatchers.Default

    override fun getRequestParamsFlow(): ConnectionFlow<ConnectionRequest> {
        // This method always throws; callers must use getConnectionFlow instead.
        throw NullPointerException()
    }

    override fun getConnectionFlow(): Flow<ConnectionRequest> {
        return combinedConnections
    }

    override fun cancel() {
        forAllRequestIds() { repository, _ ->
            repository.cancel()
        }
    }

    override fun clear() {
        // Resetting the sort type to null means later results pass through in their own order
        // until a sort type is set again.
        sortTypeState.value = null
        forAllRequestIds() { repository, _ -> repository.clear() }
    }

    override fun setSortType(sortType: ConnectionSortType) {
        sortTypeState.value = sortType
    }

    override fun loadMore() {
        forAllRequestIds() { repository, _ ->
            repository.loadMore()
        }
    }

    override fun loadEarlier() {
        forAllRequestIds() { repository, _ ->
            repository.loadEarlier()
        }
    }

    override fun updateConnection(connection: Connection) {
        // Unlike the other operations, this reaches every repository, including ones whose
        // requestId is not configured or that share a requestId.
        for (repository in singleRepositories) {
            repository.updateConnection(connection)
        }
    }

    override fun getConnections(): Flow<ConnectionGroupState> {
        return mergedConnections
    }

    override fun sendRequest(requestParams: ConnectionRequest) {
        forAllRequestIds() { repository, requestId ->
            val originalRequestParams = ConnectionRequest(requestParams)
            originalRequestParams.requestVariant = requestId
            repository.sendRequest(originalRequestParams)
        }
    }

    override fun stop() {
        forAllRequestIds() { repository, _ ->
            repository.stop()
        }
    }

    /**
     * Runs the action on the first single repository of every configured requestId
     */
    fun forAllRequestIds(
        action: (ConnectionGroupRepositoryApi, String) -> Unit
    ) {
        // Iterates in configuration order; a requestId with no matching repository is skipped, and
        // for duplicates only the first match is used.
        for (requestId in groupConfiguration.requestIds) {
            val repository =
                singleRepositories.firstOrNull { it.requestId == requestId } ?: continue

            action(repository, requestId)
        }
    }

    /**
     * Sorts the connections of a given connection group state by the requested sort type
     *
     * @param requestedSortType the sort type to apply, or null to keep the current order
     */
    suspend fun filterConnections(
        result: ConnectionGroupState,
        requestedSortType: ConnectionSortType?
    ): ConnectionGroupState {
        val connectionList =
            result.connectionData
                ?: // if there is no connectionList to sort, we can return immediately
                return result

        // Sorting is skipped when no sort type is chosen or the list is already in that order,
        // avoiding a switch to the default dispatcher.
        if ((requestedSortType == null) || requestedSortType == connectionList.getSortType()) {
            // if there is no sort order set or the order is equal to the list sort type
            return result
        }

        val filteredConnections =
            withContext(defaultDispatcher) {
                ConnectionGroupState(result.isLoading, connectionList.withSortType(requestedSortType), result.errorEvent, result.state)
            }
        // A null from the sort keeps the unsorted result rather than emitting nothing.
        return filteredConnections ?: result
    }

    class RequestResult(val requestId: String, val result: ConnectionGroupState)
}
