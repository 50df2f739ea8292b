/*
 * Combines several group-state flows into one flow of merged states. On collection,
 * NavigationHelper.combineFlows receives a factory for a null-filled result array sized to the
 * input flows, the transform callback, the sink and the flows themselves.
 */
package talnolor

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class CombinedConnectionFlow(
        private val array: Array<Flow<ConnectionGroupState>>,
        private val combiner: ConnectionGroup) : Flow<ConnectionGroupState> {

    override suspend fun collect(sink: Collector<ConnectionGroupState>) {
        val flows: Array<Flow<ConnectionGroupState>> = this.array
        NavigationHelper.combineFlows<ConnectionGroup.RequestResult, ConnectionGroupState>(ResultArrayFactory(flows), this::transform, sink, flows)
    }

    class ResultArrayFactory(private val flows: Array<Flow<ConnectionGroupState>>) : () -> Array<ConnectionGroup.RequestResult?> {
        override fun invoke(): Array<ConnectionGroup.RequestResult?> {
            return arrayOfNulls(flows.size)
        }
    }

    private suspend fun transform(
        collector: Collector<ConnectionGroupState>,
        values: Array<ConnectionGroup.RequestResult?>
    ) {
        // Merging runs on the combiner's default dispatcher, and emission resumes in the
        // collector's own context once withContext returns.
        val mergedValues = withContext(combiner.defaultDispatcher) {
            mergeRequestResults(combiner, values)
        }
        collector.emit(mergedValues)
    }
}
