/*
 * Formats a request result as a label with the request id, the connection count and a completion
 * marker.
 */
package talnolor

class ConnectionCountLabel(
    private val repository: ConnectionGroupRepository,
) : (ConnectionGroupRepository.RequestResult) -> String {
    override operator fun invoke(it: ConnectionGroupRepository.RequestResult): String {
        // A null at any step of the chain counts as 0 connections.
        val connectionCount =
            it.result.connectionData
                ?.groupProvider
                ?.getConnections(repository.groupConfiguration.id, repository.sortTypeState.value)
                ?.size ?: 0
        // A space in place of the star keeps the length fixed, e.g. "3: 5*" while loading and "3:
        // 5 " once complete.
        val partialMarker = if (it.result.state != ConnectionGroupState.GroupStateValue.COMPLETE) "*" else " "
        return "${it.requestId}: $connectionCount$partialMarker"
    }
}
