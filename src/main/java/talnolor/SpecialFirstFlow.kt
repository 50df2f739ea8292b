/*
 * Combines all request flows and, once each has emitted, re-emits the first flow's latest request
 * whenever any flow changes.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

class SpecialFirstFlow(private val flows: Array<Flow<ConnectionRequest>>) : Flow<ConnectionRequest> {
    override suspend fun collect(collector: FlowCollector<ConnectionRequest>) {
        collector.emitAll(combineTransform(flows.asIterable()) { states -> SpecialFirstCombiner()(this, states) })
    }
}
