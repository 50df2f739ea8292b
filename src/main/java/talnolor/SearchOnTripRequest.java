/*
 * HCI search-on-trip service request that also implements RequestParamsSetter and
 * ConnectionRequestOptions, adding no members of its own.
 */
package talnolor;

import de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip;

public final class SearchOnTripRequest extends HCIServiceRequest_SearchOnTrip implements RequestParamsSetter, ConnectionRequestOptions {}
