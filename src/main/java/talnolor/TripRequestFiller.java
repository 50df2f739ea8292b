package talnolor;

import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.Map;

/**
 * Fills a plain trip search from a connection request: locations and options as
 * {@link RequestFilterBuilder} fills them, the requested date and time, and the scroll context
 * (reconCmd) when the search continues an earlier result.
 */
public final class TripRequestFiller {
    public final HciInterfaceConfiguration configuration;
    public final Map<String, HciOptionHandler<?>> optionHandlers;
    public final HCITariffRequest tariffRequest;
    public final String reconCmd;

    public TripRequestFiller(HciInterfaceConfiguration configuration, Map<String, HciOptionHandler<?>> optionHandlers, HCITariffRequest tariffRequest, String reconCmd) {
        this.configuration = configuration;
        this.optionHandlers = optionHandlers;
        this.tariffRequest = tariffRequest;
        this.reconCmd = reconCmd;
    }

    public final void fill(TripSearchRequest request, ConnectionRequest connRequest) {
        new RequestFilterBuilder(configuration, optionHandlers, tariffRequest).fillRequest(request, request, connRequest);
        // Without a request time the date and time stay unset, which means now.
        request.setOutDate(HciConverters.formatDate(connRequest.requestTime));
        request.setOutTime(HciConverters.formatTime(connRequest.requestTime));
        if (reconCmd != null) {
            request.setCtxScr(reconCmd);
        }
    }
}
