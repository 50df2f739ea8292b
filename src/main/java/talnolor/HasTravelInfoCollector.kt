/*
 * Forwards true for each state whose connection data has travel info; missing data forwards false.
 */
package talnolor

import kotlinx.coroutines.flow.FlowCollector

class HasTravelInfoCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<ConnectionGroupState> {
    override suspend fun emit(value: ConnectionGroupState) {
        collector.emit(value.connectionData?.hasTravelInfo() == true)
    }
}
