package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AnyActiveFlow(private val flows: Array<Flow<GroupData>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Combines all group flows into one flag telling whether any is loading.
        w1.s(
            AnyActiveArrayFactory(flows),
            AnyActiveCombiner(),
            collector,
            flows
        )
    }
}
