package talnolor

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only the loading flag of each group update.
 */
class MainGroupLoadingCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<GroupData> {
    override suspend fun emit(value: GroupData) {
        collector.emit(value.isLoading)
    }
}
