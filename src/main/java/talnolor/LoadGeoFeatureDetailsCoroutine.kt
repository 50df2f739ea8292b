/*
 * Fetches details for one geo feature by id. It builds a standard HCI request config, wraps a
 * `GeoFeatureDetails` request for the `GEO_FEATURE_DETAILS` method, executes it and parses the
 * response with the config's helper.
 */
package talnolor

import android.content.Context
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_GeoFeatureDetails

class LoadGeoFeatureDetailsCoroutine(private val context: Context, private val geoFeatureId: String) {
    suspend fun run(): Any? {
        val config = HciConfigFactory.createStandardRequest(context)
        try {
            val content = HCIServiceRequest_GeoFeatureDetails()
            content.setId(geoFeatureId)
            val request = config.buildServiceRequest(content, HCIServiceMethod.GEO_FEATURE_DETAILS)
            val response = HciRequestExecutor(context).execute(request)
            return config.helper.parse(response)
        } catch (_:Throwable) {
            return null
        }
    }
}
