package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupMetricsFlow(private val flows: Array<Flow<GroupData>>) : Flow<GroupStateSnapshot> {
    override suspend fun collect(collector: FlowCollector<GroupStateSnapshot>) {
        // Combines the latest value of each group flow into one snapshot per update.
        w1.s(
            GroupArrayFactory(flows),
            GroupMetricsCombiner(),
            collector,
            flows
        )
    }
}
