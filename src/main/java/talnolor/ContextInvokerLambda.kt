/*
 * Wraps a Context as a two-argument function that ignores both inputs and returns
 * NetworkMapManager's maps for that context.
 */
package talnolor

import android.content.Context

class ContextInvokerLambda(val context: Context): Function2<NetworkMapConfigs, List<NetworkMap>, List<NetworkMap>> {
    override fun invoke(configs: NetworkMapConfigs, networkMaps: List<NetworkMap>): List<NetworkMap> {
        return NetworkMapManager.getNetworkMaps(context, null, null)
    }
}
