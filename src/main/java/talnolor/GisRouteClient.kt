package talnolor

import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_GisRoute
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/**
 * Builds the request for the route of a walk, bike or car section, identified by its gis context.
 */
class GisRouteClient(version: String?, language: String, authentication: HciInterfaceAuthentication, configuration: HciInterfaceConfiguration, client: HciInterfaceClient) : HciRequestBuilder(version, language, authentication, configuration, client) {

    /**
     * @param routeId the gis context of the section
     * @param requestMap whether the route description (its segments) is wanted
     * @param requestResult whether the polyline is wanted
     */
    fun buildRequest(routeId: String?, requestMap: Boolean, requestResult: Boolean): HCIRequest {
        val serviceRequest = HCIServiceRequest_GisRoute()
        serviceRequest.ctx = routeId
        serviceRequest.getDescr = requestMap
        serviceRequest.getPoly = requestResult
        return buildServiceRequest(serviceRequest, HCIServiceMethod.GIS_ROUTE)
    }
}
