/*
 * Builds tariff-search requests for the HCI interface. createTariffSearchRequest copies origin,
 * destination, date, time and tariff context from the params into one TARIFF_SEARCH frame. It then
 * passes the single-frame list to the inherited buildRequestWithFrames. A TariffSearchHelper is
 * created through HelperFactory only when first needed.
 */
package talnolor

import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_TariffSearch
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

import java.util.LinkedList

class TariffSearchClient(version: String, language: String, authentication: HciInterfaceAuthentication, configuration: HciInterfaceConfiguration, client: HciInterfaceClient) : HciRequestBuilder(version, language, authentication, configuration, client) {
    /**
     * The helper is built on first read; lazy's default mode synchronizes that creation.
     */
    val tariffSearchHelper: Lazy<TariffSearchHelper> = lazy(HelperFactory)

    fun createTariffSearchRequest(param: TalnolorTariffRequestParams): HCIRequest {
        val list = LinkedList<HCIServiceRequestFrame>()
        val hCIServiceRequestFrame = HCIServiceRequestFrame()
        hCIServiceRequestFrame.meth = HCIServiceMethod.TARIFF_SEARCH
        val hCIServiceRequest_TariffSearch = HCIServiceRequest_TariffSearch()
        // A missing origin or destination leaves dep or arr null.
        hCIServiceRequest_TariffSearch.dep = param.origin?.toHciLocation()
        hCIServiceRequest_TariffSearch.arr = param.destination?.toHciLocation()
        val date = param.date
        // Travel date and time both come from param.date, so a null date leaves both fields null.
        hCIServiceRequest_TariffSearch.travelDate = if ( date != null) HciConverters.formatDate(date) else null
        val date2 = param.date
        hCIServiceRequest_TariffSearch.travelTime = if ( date2 != null) HciConverters.formatTime(date2, true) else null
        hCIServiceRequest_TariffSearch.trfCtx = param.tariffContext
        hCIServiceRequestFrame.req = hCIServiceRequest_TariffSearch
        list.add(hCIServiceRequestFrame)
        // The list holds exactly this one frame.
        return buildRequestWithFrames(list)
    }

    object HelperFactory : Function0<TariffSearchHelper> {
        override fun invoke(): TariffSearchHelper {
            return TariffSearchHelper()
        }
    }
}
