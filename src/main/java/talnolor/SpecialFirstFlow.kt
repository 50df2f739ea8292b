package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialFirstFlow(private val flows: Array<Flow<ChannelRequestParams>>) : Flow<ChannelRequestParams> {
    override suspend fun collect(collector: FlowCollector<ChannelRequestParams>) {
        // Emits the first flow's value each time any of the flows updates.
        w1.s(
            GroupStateArrayFactory(flows),
            SpecialFirstCombiner(),
            collector,
            flows
        )
    }
}
