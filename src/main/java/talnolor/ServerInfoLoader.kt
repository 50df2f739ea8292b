package talnolor

import android.content.Context

/** Runs the server info request of the app's start. */
object ServerInfoLoader {
    /**
     * Asks the server for what [config] names (see [TalnolorServerInfoRequest]); a failed request leaves
     * the cached configuration as it is.
     */
    suspend fun load(context: Context, config: ServerInfoConfig): Result<Unit> {
        val params = ServerInfoParams().apply {
            properties.addAll(config.keys)
            eventGroups = config.eventCategories
            mapLayerConfig = config.mapLayers
            clientFilter = config.productFilters
        }
        return TalnolorServerInfoRequest.configure(context, params)
    }
}
