package talnolor

/**
 * Hybrid search: each call goes to the online source first and, when that fails, to the offline
 * source. When both fail, the online failure is the result. The status is the online one.
 */
class CombinedConnectionDataSource(
    private val online: ConnectionSource,
    private val offline: ConnectionSource,
) : ConnectionSource {

    override fun getStatus(): ErrorCode = online.status

    override suspend fun search(request: ConnectionRequest): Result<ConnectionSearchResult> =
        firstSuccess { it.search(request) }

    override suspend fun searchLater(connectionData: ConnectionSearchResult): Result<ConnectionSearchResult> =
        firstSuccess { it.searchLater(connectionData) }

    override suspend fun searchEarlier(connectionData: ConnectionSearchResult): Result<ConnectionSearchResult> =
        firstSuccess { it.searchEarlier(connectionData) }

    override suspend fun refreshConnection(
        connection: Connection,
        connDepTime: TalnolorDateTime?,
        searchBundle: DataView?,
    ): Result<Connection> = firstSuccess { it.refreshConnection(connection, connDepTime, searchBundle) }

    override suspend fun searchEarlierArrival(
        request: ConnectionRequest,
        start: Connection,
        count: Int,
        offset: Int,
    ): Result<Connection> = firstSuccess { it.searchEarlierArrival(request, start, count, offset) }

    override suspend fun searchLaterDeparture(
        request: ConnectionRequest,
        start: Connection,
        count: Int,
        offset: Int,
    ): Result<Connection> = firstSuccess { it.searchLaterDeparture(request, start, count, offset) }

    /** Both sources record, each under the same file name. */
    override fun startRecording(mode: HistoryStorage.AccessMode, filename: String) {
        online.startRecording(mode, filename)
        offline.startRecording(mode, filename)
    }

    private suspend fun <T> firstSuccess(call: suspend (ConnectionSource) -> Result<T>): Result<T> {
        val onlineResult = call(online)
        if (onlineResult.isSuccess) {
            return onlineResult
        }
        val offlineResult = call(offline)
        return if (offlineResult.isSuccess) offlineResult else onlineResult
    }
}
