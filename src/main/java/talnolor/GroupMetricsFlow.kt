/*
 * Combines all group flows and, once each has emitted and on every later change, emits one merged
 * snapshot built by GroupMetricsCombiner.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

class GroupMetricsFlow(private val flows: Array<Flow<ConnectionGroupState>>) : Flow<GroupStateSnapshot> {
    override suspend fun collect(collector: FlowCollector<GroupStateSnapshot>) {
        collector.emitAll(combineTransform(flows.asIterable()) { states -> GroupMetricsCombiner()(this, states) })
    }
}
