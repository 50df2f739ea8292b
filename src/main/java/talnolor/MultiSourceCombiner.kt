package talnolor


import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
/**
 * Combines responses from all Talnolor-Sources in the [requests] array using the given [combiner].
 */
class MultiSourceCombiner(private val requests: Array<Flow<ConnectionRequest?>>, private val combiner: MultiSourceConnectionRepository) : Flow<ConnectionRequest?> {

    override suspend fun collect(collector: FlowCollector<ConnectionRequest?>) {
        // One slot per source flow; the combiner is given the slot array as a list, where sources
        // that have not yet delivered may still be null.
        CollectionUtils2.combineFlows({
            arrayOfNulls<ConnectionRequest>(requests.size)
        }, { array ->
            emit(combiner.combineConnectionGroups(array.asList()))
        }, collector, requests)
    }
}
