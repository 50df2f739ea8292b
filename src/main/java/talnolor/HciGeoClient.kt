/*
 * Builds the request for geo features inside a map rectangle. It fills an
 * HCIServiceRequest_GeoFeatureGeoPos with the bounds, an optional text query, a provider and a
 * feature type. It then hands the result to the inherited buildServiceRequest under the
 * GEO_FEATURE_GEO_POS method.
 */
package talnolor

import de.talnolor.data.GeoRect
import de.talnolor.hci.model.HCIGeoFeatureType
import de.talnolor.hci.model.HCIGeoFeatureTypeSelection
import de.talnolor.hci.model.HCIGeoSelection
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_GeoFeatureGeoPos
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

class HciGeoClient(version: String, language: String, authentication: HciInterfaceAuthentication, configuration: HciInterfaceConfiguration, client: HciInterfaceClient) : HciRequestBuilder(version, language, authentication, configuration, client) {

    val helper = RequestHelper()

    fun createGeoFeatureRequest(bounds: GeoRect, query: String?, provider: String?, kind: GeoFeatureKind?): HCIRequest {
        val serviceRequest = HCIServiceRequest_GeoFeatureGeoPos()
        val geoSelection = HCIGeoSelection()
        geoSelection.setRect(bounds.toHciGeoRect())
        serviceRequest.setGeoSelect(geoSelection)
        // The query and provider are set even when null, and no empty-value check is made.
        serviceRequest.setQuery(query)
        serviceRequest.setProvider(provider)
        // With no kind given, no type selection is attached, so the request does not narrow the
        // results by feature type.
        if (kind != null) {
            val typeSelection = HCIGeoFeatureTypeSelection()
            // This when has no else branch, so adding a GeoFeatureKind value stops compilation
            // until it is mapped here.
            val type = when (kind) {
                GeoFeatureKind.STATION_AREA -> HCIGeoFeatureType.STATION_AREA
                GeoFeatureKind.SERVICE_AREA -> HCIGeoFeatureType.SERVICE_AREA
                GeoFeatureKind.BICYCLE_PATH -> HCIGeoFeatureType.BICYCLE_PATH
                GeoFeatureKind.TRAFFIC -> HCIGeoFeatureType.TRAFFIC
            }
            typeSelection.setType(type)
            serviceRequest.setTypeSelect(typeSelection)
        }
        // The service method must match the request type built above.
        return buildServiceRequest(serviceRequest, HCIServiceMethod.GEO_FEATURE_GEO_POS)
    }
}
