/*
 * Refreshes network data: server info is reloaded by force, then the network map loads.
 */
package talnolor

/**
 * Body of the coroutine launched by LineNetworkOverviewScreen.refreshView().
 */
class LineNetworkOverviewRefreshCoroutine(
    private val fragment: LineNetworkOverviewScreen
) {

    suspend fun refresh() {
        val requestParams = ServerInfoRequestOptions()
        requestParams.forceReload = true
        // Both calls use requireContext, which throws if the screen is no longer attached.
        ServerInfoRequest.loadServerInfo(fragment.requireContext(), requestParams)
        NetworkMapManager.loadNetworkMap(fragment.requireContext())
    }
}
