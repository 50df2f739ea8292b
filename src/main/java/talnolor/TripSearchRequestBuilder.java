/*
 * Builds HCI requests for three searches: a normal trip search, a search-on-trip along a given
 * journey or context, and a partial search that replaces one section of an existing connection.
 * Each builder fills one service frame with its method and payload, using option-handler and
 * tariff-request fillers. finishRequest then attaches a fresh request config, with the baim flag
 * taken from the option handlers, and wraps the single frame in an HCIRequest.
 */
package talnolor;

import de.talnolor.data.Stop;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocationData;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIPartialSearchInput;
import de.talnolor.hci.model.HCIPartialSearchReplacement;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCISearchOnTripMode;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class TripSearchRequestBuilder extends HciRequestBuilder {

    /**
     * Option handlers by key, passed to every request filler; the "baim" entry also decides the
     * config flag in finishRequest.
     */
    public final Map<String, HciOptionHandler<?>> optionHandlers;
    public final AtomicInteger frameCounter = new AtomicInteger(0);

    public TripSearchRequestBuilder(String language, String aid, HciInterfaceAuthentication auth, HciInterfaceConfiguration config, HciInterfaceClient client, Map<String, HciOptionHandler<?>> optionHandlers) {
        super(language, aid, auth, config, client);
        this.optionHandlers = optionHandlers;
    }

    /**
     * Called last by every builder. Each request gets its own new config, and the baim check uses
     * the original connection request.
     */
    public final HCIRequest finishRequest(ConnectionRequest request, HCIServiceRequestFrame frame) {
        HCIRequestConfig config = createRequestConfig();

        if (DateUtils.isOptionEnabled(request, optionHandlers.get("baim"))) {
            config.setBaimInfo(true);
        }

        frame.setCfg(config);

        HCIRequest hciRequest = buildRequest();
        // singletonList gives an immutable one-frame list, so adding further frames later would
        // throw UnsupportedOperationException.
        hciRequest.setSvcReqL(Collections.singletonList(frame));
        return hciRequest;
    }

    public final HCIRequest buildTripSearchRequest(final ConnectionRequest request, final String reconCmd) {
        if (request == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIServiceRequestFrame frame;
        HCITariffRequest tariffRequest;

        // A search-on-trip is chosen when either a search-on-trip context or a journey is present;
        // a journey additionally pins the search to that journey.
        if (request.searchOnTripContext != null || request.journey != null) {
            // SearchOnTrip
            frame = new HCIServiceRequestFrame();
            frame.setMeth(HCIServiceMethod.SEARCH_ON_TRIP);
            SearchOnTripRequest sot = new SearchOnTripRequest();
            tariffRequest = createTariffRequest();
            // The same sot object is passed as both request arguments of fillRequest; the partial
            // search passes null for the first one instead.
            new RequestFilterBuilder(configuration, optionHandlers, tariffRequest).fillRequest(sot, sot, request);
            if (request.journey != null) {
                sot.setJid(request.getJourneyId());
                sot.setSotMode(HCISearchOnTripMode.JI);
                // The departure comes from the journey's first stop (index 0); its date is built
                // by copyWithTime from that stop's departure time.
                Stop firstStop = request.journey.getAllStops().getStop(0);
                TalnolorDateTime date = request.journey.getAllStops().getTariffInfo().copyWithTime(firstStop.getDepartureTime());

                HCILocationData locData = new HCILocationData();
                locData.setLoc(HciLocationConversionsKt.toHciLocation(firstStop.getLocation()));
                locData.setType(HCILocationDataType.DEP);
                locData.setDate(HciConverters.formatDate(date));
                locData.setTime(HciConverters.formatTime(date));

                sot.setLocData(locData);
            }
            // Reconstructions are built from the request for both kinds of search-on-trip;
            // reconCmd is not used on this path.
            sot.setReconL(TalnolorReconstructionRequestBuilder.buildReconstructions(request, false));
            frame.setReq(sot);
        } else {
            // Normal trip search
            frame = new HCIServiceRequestFrame();
            frame.setMeth(HCIServiceMethod.TRIP_SEARCH);

            TripSearchRequest ts = new TripSearchRequest();
            Map<String, HciOptionHandler<?>> tripOptionHandlers =
                    optionHandlers;
            tariffRequest = createTariffRequest();
            // reconCmd reaches the request only on this normal trip-search path.
            new TripRequestFiller(configuration, tripOptionHandlers, tariffRequest, reconCmd).fill(ts, request);
            frame.setReq(ts);


        }

        return finishRequest(request, frame);
    }

    /**
     * The section at index must be an HciConnectionSection with a search context for the chosen
     * side (before or after). Otherwise an IllegalArgumentException is thrown before the payload
     * is filled.
     */
    public final HCIRequest buildPartialSearchRequest(final ConnectionRequest preRequest, Connection preConnection, int index, boolean isBefore, int additionalSeconds) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setMeth(HCIServiceMethod.PARTIAL_SEARCH);

        PartialSearchRequest pss = new PartialSearchRequest();
        PartialSearchRequest psReq = pss;
        Map<String, HciOptionHandler<?>> plOptionHandlers =
                optionHandlers;
        HCITariffRequest tariffRequest = createTariffRequest();
        RequestFilterBuilder itRequestHandler = new RequestFilterBuilder(configuration, plOptionHandlers, tariffRequest);

        ConnectionSection cSection = preConnection.getSection(index);
        if (!(cSection instanceof HciConnectionSection)) {
            throw new IllegalArgumentException("Partial search only possible for HCI connections");
        }
        HciConnectionSection hciCSection = (HciConnectionSection) cSection;
        String hciSearchContext = hciCSection.getSearchContext(isBefore);
        if (hciSearchContext == null) {
            throw new IllegalArgumentException("Partial search not possible for this consection");
        }

        // The filler gets null as its first request argument, so only the partial-search payload
        // is filled from preRequest.
        itRequestHandler.fillRequest(null, psReq, preRequest);
        HCIPartialSearchInput ps = new HCIPartialSearchInput();
        HCIPartialSearchReplacement psres = new HCIPartialSearchReplacement();
        psres.setCtx(hciSearchContext);
        // additionalSeconds is passed unchanged as the extra change time; for example, 120 sends
        // supplChgTime 120.
        psres.setSupplChgTime(additionalSeconds);
        ps.setReplacementSearch(psres);
        psReq.setPsInput(ps);

        // The output reconstructions come from a request rebuilt from preConnection's
        // reconstruction key, not from preRequest.
        psReq.setPsOutReconL(TalnolorReconstructionRequestBuilder.buildReconstructions(ConnectionRequest.reconstructFromString(preConnection.getReconstructionKey()), false));
        frame.setReq(psReq);
        return finishRequest(preRequest, frame);

    }

}
