package de.talnolor.map.viewmodel

import talnolor.ConnectionJourneyFilter
import talnolor.CoroutineFunction
import kotlinx.coroutines.flow.Flow
import talnolor.Member
import talnolor.SuspendAction

// Maps the set of map members to a filter holding the current connection and journey
internal class JourneyMapFlow(
    private val source: CoroutineFunction<Set<Member>>,
    private val model: MapViewModel
) : Flow<ConnectionJourneyFilter> {
    override suspend fun collect(collector: SuspendAction<ConnectionJourneyFilter>) {
        // Each set of members is turned into a filter and handed to the collector.
        source.collect(JourneyMapFlowCollector(collector, model))
    }
}
