/*
 * Wraps a group-state flow so each collection emits every state's loading flag in turn.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainGroupLoadingFlow(private val source: Flow<ConnectionGroupState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(MainGroupLoadingCollector(collector))
    }
}
