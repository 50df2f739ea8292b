/*
 * Combines all group flows and, once every flow has emitted and on each later change, emits
 * whether any group is loading.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

class AnyActiveFlow(private val flows: Array<Flow<ConnectionGroupState>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        collector.emitAll(combineTransform(flows.asIterable()) { states -> AnyActiveCombiner()(this, states) })
    }
}
