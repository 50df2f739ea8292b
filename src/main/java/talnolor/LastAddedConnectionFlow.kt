package talnolor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits, for each upstream set, the last member in iteration order whose data is a Connection. It
 * emits null when the set is empty or has no connection.
 */
class LastAddedConnectionFlow(private val upstream: Flow<Set<Member>>) : Flow<Member?> {
    override suspend fun collect(collector: FlowCollector<Member?>) {
        upstream.collect(LastAddedConnectionCollector(collector))
    }

    class LastAddedConnectionCollector(private val collector: FlowCollector<Member?>) : FlowCollector<Set<Member>> {
        override suspend fun emit(value: Set<Member>) {
            var lastConnection: Member? = null
            for (member in value) {
                if (member.content.data is Connection) {
                    lastConnection = member
                }
            }

            collector.emit(lastConnection)
        }
    }
}
