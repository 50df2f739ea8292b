/*
 * Trip search service request type that also implements two request interfaces and adds no
 * members.
 */
package talnolor;

import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

public final class TripSearchRequest extends HCIServiceRequest_TripSearch implements RequestParamsSetter, ConnectionRequestOptions {

}
