/*
 * Loads the next or previous page of a search by resending the original request with the matching
 * scroll context, then applying the result to a copy of the given connections.
 */
package talnolor

import de.talnolor.hci.model.HCIResult

internal suspend fun HciConnectionDataSource.scrollConnections(connections: SearchResultConnections, forward: Boolean): SearchResultConnections {
    val s = if (forward) connections.forwardContext else connections.backwardContext

    val request = requestConfig.buildTripSearchRequest(connections.requestParams, s)
    val talnolorDataTypes: HCIResult = executeRequest(request)
    checkResult(talnolorDataTypes)

    val scrolled = SearchResultConnections(connections)
    scrolled.applyResult(talnolorDataTypes, forward, !forward)
    return scrolled
}
