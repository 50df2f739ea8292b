package talnolor

import android.content.Context

/**
 * Makes the service area of a mobility provider for the map of [mapConfigurationKey]: the GeoJSON
 * area the server has for the provider's site id (or, from HCI 1.66 on, its BFG center).
 */
object ServiceAreaLoader {
    @JvmStatic
    fun create(context: Context, mapConfigurationKey: String, siteId: String?, bfgCenter: String?): ServiceArea =
        GeoJsonServiceArea(context, siteId, bfgCenter)
}
