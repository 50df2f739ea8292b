/*
 * Runs a first trip search with no scroll context and wraps the checked result in a new
 * SearchResultConnections that applyResult fills in both directions.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.history.HistoryUpdate
import de.talnolor.hci.model.HCIResult

internal suspend fun HciConnectionDataSource.searchConnections(requestParams: ConnectionRequest): SearchResultConnections {
    val concurrencyId = requestConfig.buildTripSearchRequest(requestParams, null)
    val talnolorDataTypes: HCIResult = executeRequest(concurrencyId)
    checkResult(talnolorDataTypes)

    val updateInSearch = MainConfig.instance.getBoolean("HISTORY_UPDATE_IN_SEARCH", false)
    // A history update runs only when HISTORY_UPDATE_IN_SEARCH is set and both start and target
    // exist; its rebuilt request replaces the caller's unless it is null.
    val channelProgram: ConnectionRequest? =
        if (!updateInSearch || requestParams.start == null || requestParams.target == null) null
        else {
            val locations = TalnolorLocationMapper.getRevitalizedLocations(talnolorDataTypes)
            HistoryUpdate.applyRevitalizedConnectionRequestParams(locations, requestParams, context)
        }
    return SearchResultConnections(channelProgram ?: requestParams, ArrayList(), ArrayList(), false, false, null, null, null)
        .apply { applyResult(talnolorDataTypes, true, true) }
}
