/*
 * Turns each set emitted upstream into the last member, in iteration order, whose key origin is a
 * Connection, and emits exactly one value for each upstream set.
 */
package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastAddedConnectionFlow(private val upstream: Flow<Set<MapDataHolder>>) : Flow<MapDataHolder?> {
    override suspend fun collect(collector: FlowCollector<MapDataHolder?>) {
        upstream.collect(LastAddedConnectionCollector(collector))
    }

    class LastAddedConnectionCollector(private val collector: FlowCollector<MapDataHolder?>) : FlowCollector<Set<MapDataHolder>> {
        override suspend fun emit(value: Set<MapDataHolder>) {
            var lastConnection: MapDataHolder? = null
            // Later matches overwrite earlier ones, so for [A Connection, B, C Connection] the
            // result is C, and an empty or match-free set emits null.
            for (member in value) {
                if (member.key.origin is Connection) {
                    lastConnection = member
                }
            }

            collector.emit(lastConnection)
        }
    }
}
