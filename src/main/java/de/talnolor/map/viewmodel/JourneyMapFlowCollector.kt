/*
 * Turns each emitted member set into a connection and journey filter and passes it to the
 * downstream collector. It picks the last connection member and the last journey member whose
 * options flag is false, holds their refs weakly, and attaches the model's current live map state.
 */
package de.talnolor.map.viewmodel

import de.talnolor.data.Journey
import talnolor.Connection
import talnolor.ConnectionJourneyFilter
import talnolor.Member
import talnolor.SuspendAction
import java.lang.ref.WeakReference

internal class JourneyMapFlowCollector(
    private val collector: SuspendAction<ConnectionJourneyFilter>,
    private val model: MapViewModel
) : SuspendAction<Set<Member>> {
    override suspend fun run(value: Set<Member>) {
        val connectionMember = value.findLast { it.info.item is Connection }
        val journeyMember = value.findLast { it.info.item is Journey && it.info.options.flag == false }
        val connection = connectionMember?.info?.item as? Connection
        // If no matching member is found, both the item and its ref stay null.
        val connectionRef = connectionMember?.let { WeakReference(it.ref) }
        val journey = journeyMember?.info?.item as? Journey
        val journeyRef = journeyMember?.let { WeakReference(it.ref) }
        val filter = ConnectionJourneyFilter(
            connection,
            connectionRef,
            journey,
            journeyRef,
            model.liveMapStateLiveData.value
        )
        collector.run(filter)
    }
}
