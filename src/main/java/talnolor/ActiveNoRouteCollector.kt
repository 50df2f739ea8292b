/*
 * Turns each incoming group state into one Boolean for the wrapped collector, reading the owner's
 * search result and request parameters afresh on every emission.
 */
package talnolor

import kotlinx.coroutines.flow.FlowCollector

class ActiveNoRouteCollector(
    private val collector: FlowCollector<Boolean>,
    private val owner: ConnectionOverviewViewModel
) : FlowCollector<ConnectionGroupState> {
    override suspend fun emit(value: ConnectionGroupState) {
        // A null search result, request or params, or a mismatch, gives false, as do states that
        // are not loading or already have data.
        collector.emit(
            owner.config.searchResult
                ?.takeUnless { it.request == null }
                ?.let { flow ->
                    owner.requestParams.value?.let { flow.matches(it) } == true
                            && value.isLoading
                            && value.connectionData == null
                } ?: false
        )
    }
}
