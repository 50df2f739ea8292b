/*
 * Turns a flow of connection group states into request results by pairing each state with the
 * repository's request id, read at the moment that state is emitted. Collecting this flow collects
 * upstream through a wrapping collector, with no buffering.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RequestIdFlow(
    private val upstream: Flow<ConnectionGroupState>,
    private val requestIds: SearchRepository,
) : Flow<ConnectionGroupRepository.RequestResult> {

    override suspend fun collect(collector: FlowCollector<ConnectionGroupRepository.RequestResult>) {
        upstream.collect(RequestIdCollector(collector, requestIds))
    }

    class RequestIdCollector(
        private val collector: FlowCollector<ConnectionGroupRepository.RequestResult>,
        private val requestIds: SearchRepository,
    ) : FlowCollector<ConnectionGroupState> {

        override suspend fun emit(value: ConnectionGroupState) {
            // The !! throws if requestId is still null when a state arrives, ending the collection
            // with an exception.
            collector.emit(ConnectionGroupRepository.RequestResult(requestIds.requestId!!, value))
        }

    }

}
