package talnolor

import de.talnolor.data.TalnolorDataTypes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedConnectionSortFlow(val sources: Array<Flow<ConnectionGroupState>>) : Flow<TalnolorDataTypes.ConnectionSortType?> {

    /**
     * combine emits only after every source has emitted once, and yields null when no group has
     * data with a sort type.
     */
    override suspend fun collect(collector: FlowCollector<TalnolorDataTypes.ConnectionSortType?>) {
        // Emits the first sort type that any of the groups provides
        combine(*sources) { groups ->
            groups.firstNotNullOfOrNull { it.connectionData?.getSortType() }
        }.collect(collector)
    }
}
