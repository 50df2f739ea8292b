/*
 * Emits only the first request of the combined array; first() throws NoSuchElementException on an
 * empty array.
 */
package talnolor

import kotlinx.coroutines.flow.FlowCollector

class SpecialFirstCombiner : suspend (FlowCollector<ConnectionRequest>, Array<ConnectionRequest>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ConnectionRequest>,
        states: Array<ConnectionRequest>
    ) {
        collector.emit(states.first())
    }
}
