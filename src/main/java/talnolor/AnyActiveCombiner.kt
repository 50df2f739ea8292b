/*
 * Emits true when at least one combined group state is loading; an empty array yields false.
 */
package talnolor

import kotlinx.coroutines.flow.FlowCollector

class AnyActiveCombiner : suspend (FlowCollector<Boolean>, Array<ConnectionGroupState>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        states: Array<ConnectionGroupState>
    ) {
        collector.emit(
            states.any { it.isLoading }
        )
    }
}
