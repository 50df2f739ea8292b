/*
 * Wraps a group-state flow so that each collection passes every state through an
 * ActiveNoRouteCollector, giving one Boolean per state.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveNoRouteFlow(
    private val source: Flow<ConnectionGroupState>,
    private val owner: ConnectionOverviewViewModel
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ActiveNoRouteCollector(collector, owner))
    }
}
