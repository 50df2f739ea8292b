package talnolor

import talnolor.ConnectionGroupState.GroupStateValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The request state of several groups as one: incomplete while any group is, passive when no group has completed,
 * complete otherwise.
 */
class CombinedGroupStatesFlow(private val flows: Array<Flow<ConnectionGroupState>>) : Flow<GroupStateValue> {
    override suspend fun collect(collector: FlowCollector<GroupStateValue>) {
        combine(flows.asIterable()) { states ->
            if (states.any { it.state == GroupStateValue.INCOMPLETE }) GroupStateValue.INCOMPLETE
            else if (states.none { it.state == GroupStateValue.COMPLETE }) GroupStateValue.PASSIVE
            else GroupStateValue.COMPLETE
        }.collect(collector)
    }
}
