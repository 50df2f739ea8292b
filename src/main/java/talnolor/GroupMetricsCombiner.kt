/*
 * Merges the combined group states into one snapshot holding every group's connections in array
 * order plus one overall state.
 */
package talnolor

import de.talnolor.utils.HafaslibUtils
import talnolor.ConnectionGroupState.GroupStateValue
import kotlinx.coroutines.flow.FlowCollector

class GroupMetricsCombiner : suspend (FlowCollector<GroupStateSnapshot>, Array<ConnectionGroupState>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<GroupStateSnapshot>,
        states: Array<ConnectionGroupState>
    ) {
        // Groups without connection data add nothing; the others' connection lists are joined in
        // turn.
        val value = states.mapNotNull { it.connectionData?.let { data -> HafaslibUtils.connections(data) } }
            .flatten()
        // Any INCOMPLETE wins; otherwise, with no COMPLETE group the result is PASSIVE, so
        // [PASSIVE, COMPLETE] gives COMPLETE.
        collector.emit(
            GroupStateSnapshot(
                value,
                if (states.any { it.state == GroupStateValue.INCOMPLETE }) GroupStateValue.INCOMPLETE
                else if (states.none { it.state == GroupStateValue.COMPLETE }) GroupStateValue.PASSIVE
                else GroupStateValue.COMPLETE
            )
        )
    }
}
