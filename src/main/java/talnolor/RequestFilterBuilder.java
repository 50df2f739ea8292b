/*
 * Turns a ConnectionRequest into HCI connection-search parameters. fillRequest runs fillLocations
 * first, then sets scalar options, then builds journey filters from the product group, product
 * bits and lines, and finally appends the filters contributed by option handlers looked up by
 * option key. The journey and GIS filter lists are read from the options, appended to in place and
 * written back. The three constructor values are stored as Object and cast when used, to
 * HciInterfaceConfiguration, a Map of HciOptionHandler by key, and HCITariffRequest.
 */
package talnolor;

import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIViaLocation;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class RequestFilterBuilder {
    public final Object configuration;
    public final Object optionHandlers;
    public final Object tariffRequest;

    public RequestFilterBuilder(Object configuration, Object optionHandlers, Object tariffRequest) {
        this.configuration = configuration;
        this.optionHandlers = optionHandlers;
        this.tariffRequest = tariffRequest;
    }

    /**
     * connRequest must be non-null, since fillLocations rejects null, and options must be
     * non-null. request may be null, in which case locations, direction flags and indoor are
     * skipped.
     */
    public final void fillRequest(RequestParamsSetter request, ConnectionRequestOptions options, ConnectionRequest connRequest) {
        fillLocations(request, options, connRequest);
        if (request != null) {
            // The outward and return directions both take the same departure flag.
            request.setOutFrwd(connRequest.isDeparture);
            request.setRetFrwd(connRequest.isDeparture);
            request.setIndoor(connRequest.getBooleanOption("indoor"));
        }
        List<HCIAntiViaLocation> antiViaLocationList = new LinkedList<HCIAntiViaLocation>();
        // antiVias must hold at least getMaxAntiVias() entries. Null slots are skipped, so two
        // slots with only the second filled yield a one-element list.
        for (int i = 0; i < AppConfig.instance.getMaxAntiVias(); i++) {
            Location antiVia = connRequest.antiVias[i];
            if (antiVia != null) {
                HCIAntiViaLocation hciAntiVia = new HCIAntiViaLocation();
                hciAntiVia.setLoc(HciLocationConversionsKt.toHciLocation(antiVia));
                antiViaLocationList.add(hciAntiVia);
            }
        }
        // The list is left unset when empty, so any anti-via list already on options stays.
        if (antiViaLocationList.size() > 0) {
            options.setAntiViaLocL(antiViaLocationList);
        }
        options.setEconomic(connRequest.getBooleanOption("lowCost"));
        if (connRequest.getOption("minChangeTime", false) != null) {
            // The value is cast to Integer, so a non-Integer value under this key throws
            // ClassCastException.
            options.setMinChgTime((Integer) connRequest.getOption("minChangeTime", false));
        }
        if (connRequest.getOption("changeSpeed", false) != null) {
            options.setExtChgTime((Integer) connRequest.getOption("changeSpeed", false));
        }
        if (connRequest.getOption("additionalChangeTime", false) != null) {
            options.setSupplChgTime((Integer) connRequest.getOption("additionalChangeTime", false));
        }
        // directConnection overrides maxChangeCount: with directConnection true and a count of 3,
        // the request carries 0 changes. With directConnection false and no count, maxChg stays
        // unset.
        Integer maxChg = connRequest.getBooleanOption("directConnection") ? Integer.valueOf(0) : (Integer) connRequest.getOption("maxChangeCount", false);
        if (maxChg != null) {
            options.setMaxChg(maxChg);
        }
        if (((HciInterfaceConfiguration) configuration).isTariffRequestAvailable()) {
            options.setTrfReq((HCITariffRequest) this.tariffRequest);
        }
        if (connRequest.getBooleanOption("unsharpSearch")) {
            options.setUshrp(true);
        }
        // Existing filters on options come before the ones appended below.
        List<HCIJourneyFilter> journeyFilters = options.getJnyFltrL();
        List<HCIGisFilter> gisFilters = options.getGisFltrL();
        addGroupProductLineFilters(journeyFilters, connRequest);
        applyOptionFilters(journeyFilters, gisFilters, connRequest, (Map) optionHandlers);
        options.setJnyFltrL(journeyFilters);
        options.setGisFltrL(gisFilters);
    }

    /**
     * Only option keys that have a handler contribute. Either list may be null, and a null list is
     * then left alone.
     */
    public static void applyOptionFilters(List journeyFilters, List gisFilters, ConnectionRequest connRequest, Map optionHandlers) {
        for (String option : connRequest.getOptions().keySet()) {
            HciOptionHandler optionHandler = (HciOptionHandler) optionHandlers.get(option);
            if (optionHandler == null) {
                continue;
            }
            Object val;
            // The second getOption argument is false when the handler omits defaults and true
            // otherwise.
            if (optionHandler.isOmitDefault()) {
                val = connRequest.getOption(option, false);
            } else {
                val = connRequest.getOption(option, true);
            }
            // A handler applies when the value is non-null and not empty, and either no trigger is
            // set or the trigger equals the value. A trigger of "1" applies to the value "1" but
            // not to "0".
            if (val != null && !"".equals(val) && (optionHandler.getTriggerValue() == null || optionHandler.getTriggerValue().equals(val))) {
                if (optionHandler.getReplaceByValue() != null && (!optionHandler.getGisFltrL().isEmpty() || !optionHandler.getJnyFltrL().isEmpty())) {
                    // Round-trips the handler through JSON to substitute the placeholder with the option value
                    JsonSerializers jsonConverter = JsonSerializers.getInstance();
                    // String.replace swaps every occurrence anywhere in the JSON text;
                    // replaceByValue "X" with value 42 turns each "X" into "42". The result is a
                    // new handler, and the handler in the map is left unchanged.
                    optionHandler = (HciOptionHandler) jsonConverter.fromJson(HciOptionHandler.class, jsonConverter.toJson(optionHandler).replace(optionHandler.getReplaceByValue().toString(), val.toString()));
                }
                if (journeyFilters != null) {
                    journeyFilters.addAll(optionHandler.getJnyFltrL());
                }
                if (gisFilters != null) {
                    gisFilters.addAll(optionHandler.getGisFltrL());
                }
            }
        }
    }

    public static void addGroupProductLineFilters(List journeyFilters, ConnectionRequest connRequest) {
        final String productGroup = connRequest.requestVariant;
        if (productGroup != null) {
            addFilter(journeyFilters, HCIJourneyFilterType.GROUP, HCIJourneyFilterMode.INC, productGroup);
        }
        // A non-empty products string is sent as a PROD filter in BIT mode.
        if ((null != connRequest.getProducts()) && (connRequest.getProducts().length() > 0)) {
            addFilter(journeyFilters, HCIJourneyFilterType.PROD, HCIJourneyFilterMode.BIT, connRequest.getProducts());
        }
        // Line filters are added only when this config flag is true, and it defaults to false.
        if (AppConfig.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false)) {
            String[] lineIds = connRequest.journeyFilterLines;
            if (lineIds != null) {
                // journeyFilterLinesInclude picks INC or EXC. The ids and a "," separator are
                // passed to ByteArrayTools.toString to form the single filter value.
                addFilter(journeyFilters, HCIJourneyFilterType.LINE, connRequest.journeyFilterLinesInclude ? HCIJourneyFilterMode.INC : HCIJourneyFilterMode.EXC,
                        ByteArrayTools.toString(lineIds, ","));
            }
        }
    }

    /**
     * journeyFilters must be non-null, because the new filter is appended directly.
     */
    public static void addFilter(List journeyFilters, HCIJourneyFilterType type, HCIJourneyFilterMode mode, String value) {
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(type);
        filter.setMode(mode);
        filter.setValue(value);
        journeyFilters.add(filter);
    }

    public final void fillLocations(RequestParamsSetter request, ConnectionRequestOptions options, ConnectionRequest connRequest) {
        if (connRequest == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        if (request != null) {
            List<HCILocation> locations = new LinkedList<>();
            locations.add(HciLocationConversionsKt.toHciLocation(connRequest.start));
            request.setDepLocL(locations);
            locations = new LinkedList<>();
            locations.add(HciLocationConversionsKt.toHciLocation(connRequest.target));
            request.setArrLocL(locations);
        }
        List<HCIViaLocation> viaLocList = new LinkedList<>();
        // vias and viaDurations are read at the same index, so both need at least getMaxVias()
        // entries. A duration is used only when its via is present.
        for (int i = 0; i < AppConfig.instance.getMaxVias(); i++) {
            Location via = connRequest.vias[i];
            if (via != null) {
                HCIViaLocation viaLocation = new HCIViaLocation();
                viaLocation.setLoc(HciLocationConversionsKt.toHciLocation(via));
                viaLocList.add(viaLocation);
                viaLocation.setMin(connRequest.viaDurations[i]);
            }
        }
        if (viaLocList.size() > 0) {
            options.setViaLocL(viaLocList);
        }
        Boolean passlistRequest = connRequest.requestPasslist;
        // An explicit passlist choice wins; otherwise the configuration's availability is used.
        if (passlistRequest != null) {
            options.setGetPasslist(passlistRequest);
        } else {
            options.setGetPasslist(((HciInterfaceConfiguration) configuration).isPasslistRequestAvailable());
        }
        Boolean polylineRequest = connRequest.requestPolyline;
        // Polyline is only set when it was explicitly requested; otherwise options keeps its
        // current value.
        if (polylineRequest != null) {
            options.setGetPolyline(polylineRequest);
        }
        // Tariff and eco flags always follow the configuration, whatever the request says.
        options.setGetTariff(((HciInterfaceConfiguration) configuration).isTariffRequestAvailable());
        options.setGetEco(((HciInterfaceConfiguration) configuration).isEcoRequestAvailable());
    }
}
