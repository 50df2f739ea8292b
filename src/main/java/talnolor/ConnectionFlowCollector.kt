package talnolor

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType

/**
 * Suspending function that loads the connections of [ConnectionGroupRepository]
 * for the given state and sort type.
 */
class ConnectionFlowCollector(
    private val repository: ConnectionGroupRepository,
) : suspend (ConnectionGroupState, ConnectionSortType) -> Any? {

    /**
     * Passes the group state and sort type straight to the repository and returns its result
     * untyped, so callers must cast it themselves.
     */
    override suspend fun invoke(scope: ConnectionGroupState, sortType: ConnectionSortType): Any? {
        return repository.filterConnections(scope, sortType)
    }
}
