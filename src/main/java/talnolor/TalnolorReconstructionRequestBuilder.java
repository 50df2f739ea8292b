/*
 * Builds an HCIRequest that holds a single RECONSTRUCTION service frame for a ConnectionRequest.
 * The connection is identified by its storageId, or, when that is null or empty, by a
 * reconstruction context built from vnParameter and optionally dated with the request time. The
 * polyline is always requested, while pass list, tariff and eco data follow the interface
 * configuration. View indices come from an optional DataView.
 */
package talnolor;

import de.talnolor.hci.model.HCIReconstruction;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_Reconstruction;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class TalnolorReconstructionRequestBuilder extends HciRequestBuilder {
    public TalnolorReconstructionRequestBuilder(String authUser, String authPass, HciInterfaceAuthentication authentication, HciInterfaceConfiguration configuration, HciInterfaceClient client) {
        super(authUser, authPass, authentication, configuration, client);
    }

    public ExternalContentMapper cache = ExternalContentMapper.INSTANCE;

    /**
     * Wraps vnParameter as the context of one HCIReconstruction and returns it as a one-element
     * list; the date, converted from requestTime by HciConverters.toIsoDate, is set only when the
     * flag is true.
     */
    public static List<HCIReconstruction> buildReconstructions(ConnectionRequest request, boolean shouldUseDateFromRequest) {
        HCIReconstruction ctx = new HCIReconstruction();
        ctx.setCtx(request.vnParameter);
        if (shouldUseDateFromRequest) {
            ctx.setDate(HciConverters.toIsoDate(request.requestTime));
        }
        return Collections.singletonList(ctx);
    }

    public final HCIRequest createRequest(ConnectionRequest request, boolean shouldAddDateToRequest, DataView dataView) {
        // A request must carry at least one of vnParameter and storageId.
        if (request == null || (request.vnParameter == null && request.storageId == null)) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIRequest requestWrapper = buildRequest();
        LinkedList<HCIServiceRequestFrame> svcReqL = new LinkedList<>();

        HCIServiceRequestFrame hciServiceRequestFrame;
        HCIServiceRequest_Reconstruction reconstructionRequest;

        hciServiceRequestFrame = new HCIServiceRequestFrame();
        hciServiceRequestFrame.setCfg(createRequestConfig());
        hciServiceRequestFrame.setMeth(HCIServiceMethod.RECONSTRUCTION);

        reconstructionRequest = new HCIServiceRequest_Reconstruction();
        // Both the tariff request object and the getTariff flag follow isTariffRequestAvailable,
        // so the tariff request is attached only when getTariff is true.
        if (configuration.isTariffRequestAvailable()) {
            reconstructionRequest.setTrfReq(createTariffRequest());
        }

        reconstructionRequest.setGetPolyline(Boolean.TRUE);
        reconstructionRequest.setGetPasslist(configuration.isPasslistRequestAvailable());
        reconstructionRequest.setGetTariff(configuration.isTariffRequestAvailable());
        reconstructionRequest.setGetEco(configuration.isEcoRequestAvailable());

        // if there is a storageId, use the record for reconstruction. Else use the vnParameter.
        if (request.storageId == null || request.storageId.isEmpty()) {
            reconstructionRequest.setOutReconL(buildReconstructions(request, shouldAddDateToRequest));
        } else {
            reconstructionRequest.setStorageId(request.storageId);
        }

        hciServiceRequestFrame.setReq(reconstructionRequest);
        svcReqL.add(hciServiceRequestFrame);
        requestWrapper.setSvcReqL(svcReqL);
        // Without a DataView, the graph, subgraph and view indices are left unset.
        if (dataView != null) {
            requestWrapper.setGraphIdx(dataView.getGroupIndex());
            requestWrapper.setSubGraphIdx(dataView.getSubGroupIndex());
            requestWrapper.setViewIdx(dataView.getIndex());
        }
        return requestWrapper;
    }
}
