/*
 * Wraps a group-state flow so each collection emits, per state, whether its data has travel info.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HasTravelInfoFlow(private val source: Flow<ConnectionGroupState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HasTravelInfoCollector(collector))
    }
}
