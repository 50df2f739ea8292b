package talnolor

import kotlinx.coroutines.flow.FlowCollector

class AnyActiveCombiner : suspend (FlowCollector<Boolean>, Array<GroupData>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        states: Array<GroupData>
    ) {
        // True while at least one group is still loading.
        collector.emit(
            states.any { it.isLoading }
        )
    }
}
