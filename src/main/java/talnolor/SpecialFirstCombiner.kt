package talnolor

import kotlinx.coroutines.flow.FlowCollector

class SpecialFirstCombiner : suspend (FlowCollector<ChannelRequestParams>, Array<ChannelRequestParams>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ChannelRequestParams>,
        states: Array<ChannelRequestParams>
    ) {
        // Only the first flow's latest value is emitted; the others just gate when emission
        // happens.
        collector.emit(states.first())
    }
}
