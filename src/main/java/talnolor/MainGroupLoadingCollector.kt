/*
 * Forwards each group state's loading flag to the wrapped collector, one Boolean per state.
 */
package talnolor

import kotlinx.coroutines.flow.FlowCollector

class MainGroupLoadingCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<ConnectionGroupState> {
    override suspend fun emit(value: ConnectionGroupState) {
        collector.emit(value.isLoading)
    }
}
