package talnolor

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import kotlinx.coroutines.flow.Flow

/**
 * A source of connection search results for one connection group: takes the requests, and
 * emits the group's state (loading flag, connections, error) as they arrive.
 */
interface ConnectionGroupRepositoryApi {
    fun getRequestParamsFlow(): ConnectionFlow<ConnectionRequest>

    /** The requests sent to this repository. */
    fun getConnectionFlow(): Flow<ConnectionRequest>

    /** The state of the group, updated with every result. */
    fun getConnections(): Flow<ConnectionGroupState>

    fun sendRequest(requestParams: ConnectionRequest)

    fun loadMore()

    /** Loads the connections before the current result. */
    fun loadEarlier()

    fun updateConnection(connection: Connection)

    fun setSortType(sortType: ConnectionSortType)

    fun cancel()

    fun stop()

    fun clear()
}
