/*
 * Builds HCI location requests: geo-position searches for stops or POIs around a ring or inside a
 * rectangle, and LOC_DETAILS lookups for known locations. buildLocGeoPos sets up the shared geo
 * reference, date, time and zoom. buildGeoPosRequest adds POI settings on top of it, and
 * buildGeoFrame adds stop settings. buildFilteredGeoFrames turns server-filter names into filters
 * through string resources of resourcePackage, looked up with the application context, and splits
 * meta filters into frames of their own. The detail builders wrap their payload through the
 * inherited buildServiceRequest.
 */
package talnolor;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationFilter;
import de.talnolor.hci.model.HCILocationFilterMode;
import de.talnolor.hci.model.HCILocationFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class LocationRequestBuilder extends HciRequestBuilder {

    /**
     * Used only to reach the resources that define server filters in buildFilteredGeoFrames.
     */
    public final Context context;

    /**
     * Package name passed to Resources.getIdentifier when server-filter resources are looked up.
     */
    public final String resourcePackage;

    public final TalnolorLocationMapper resultCache = TalnolorLocationMapper.INSTANCE;
     public LocationRequestBuilder(String language, String authAID, HciInterfaceAuthentication auth, HciInterfaceConfiguration configuration, HciInterfaceClient client, Context context, String resourcePackage) {
        super(language, authAID, auth, configuration, client);
        // Keeps only the application context, so the passed context (for example an activity) is
        // not kept reachable by this builder.
        this.context = context.getApplicationContext();
        this.resourcePackage = resourcePackage;
    }

    /**
     * POI search payload: stops are switched off and POIs on, on top of the shared geo, date and
     * zoom settings. Each poiAttributes entry becomes its own inclusive ATTRL filter. The cast
     * means poiAttributes must hold a HashSet of strings.
     */
    public static HCIServiceRequest_LocGeoPos buildGeoPosRequest(HCIGeoRing ring, HCIGeoRect rect, SearchRequestParams filter) {
        HCIServiceRequest_LocGeoPos geoPos = buildLocGeoPos(ring, rect, filter);
        geoPos.setGetStops(false);
        geoPos.setGetPOIs(true);

        // A maxResults of 0 or less leaves maxLoc unset.
        if (filter.maxResults > 0) {
            geoPos.setMaxLoc(filter.maxResults);
        }

        if (filter.poiAttributes != null) {
            for (String filterClass : (HashSet<String>) filter.poiAttributes) {

                HCILocationFilter hciFilter = new HCILocationFilter();
                hciFilter.setType(HCILocationFilterType.ATTRL);
                hciFilter.setMode(HCILocationFilterMode.INC);
                hciFilter.setValue(filterClass);
                geoPos.getLocFltrL().add(hciFilter);

            }
        }

        return geoPos;
    }

    /**
     * Shared base of every geo-position payload. A ring takes precedence over a rect. If both are
     * null, no geo reference is set here, and the frame builders reject that case before calling.
     */
    public static HCIServiceRequest_LocGeoPos buildLocGeoPos(HCIGeoRing ring, HCIGeoRect rect, SearchRequestParams filter) {
        HCIServiceRequest_LocGeoPos locGeoPos = new HCIServiceRequest_LocGeoPos();
        if (ring != null) {
            // if maxdist==-1 -> use center
            if (ring.getMaxDist() == -1) {
                // Only the ring's centre coordinate is sent, without its radius.
                locGeoPos.setCenterCrd(ring.getCCrd());
            } else {
                locGeoPos.setRing(ring);
            }
        } else if (rect != null) {
            locGeoPos.setRect(rect);
        }

        // Date and time are both formatted from the same dateTime value, so they always describe
        // one moment.
        if (filter.dateTime != null) {
            locGeoPos.setDate(HciConverters.formatDate(filter.dateTime));
            locGeoPos.setTime(HciConverters.formatTime(filter.dateTime));
        }

        // Zoom 0 is sent, while a negative value such as -1 leaves zoom unset.
        if (filter.zoom >= 0) {
            locGeoPos.setZoom(filter.zoom);
        }
        return locGeoPos;
    }

    /**
     * Builds a single stop-search frame. Exactly one of ring and rect must be non-null. The
     * filters are appended in this order: products, stop attributes, then meta filters.
     */
    public static HCIServiceRequestFrame buildGeoFrame(HCIGeoRing ring, HCIGeoRect rect, SearchRequestParams locGeoReqFilter) {
        // Throws when both geo references or neither are given.
        if ((ring != null && rect != null) || (ring == null && rect == null)) {
            throw new IllegalArgumentException("illegal combination of geo-references");
        }
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.LOC_GEO_POS);
        HCIServiceRequest_LocGeoPos geoPos = buildLocGeoPos(ring, rect, locGeoReqFilter);

        if (locGeoReqFilter.productMask != 0) {
            HCILocationFilter prodFilter = new HCILocationFilter();
            prodFilter.setType(HCILocationFilterType.PROD);
            prodFilter.setMode(HCILocationFilterMode.INC);
            // The mask is sent as decimal text, for example 12 becomes "12". A mask of 0 adds no
            // product filter.
            prodFilter.setValue("" + locGeoReqFilter.productMask);
            geoPos.getLocFltrL().add(prodFilter);
        }

        if (locGeoReqFilter.stopAttributes != null) {
            for (String filterClass : (HashSet<String>) locGeoReqFilter.stopAttributes) {

                HCILocationFilter attrFilter = new HCILocationFilter();
                attrFilter.setType(HCILocationFilterType.ATTRL);
                attrFilter.setMode(HCILocationFilterMode.INC);
                attrFilter.setValue(filterClass);
                geoPos.getLocFltrL().add(attrFilter);

            }
        }

        // add meta-filters
        if (locGeoReqFilter.metaFilters != null) {
            for (String meta : (HashSet<String>) locGeoReqFilter.metaFilters) {

                // Meta filters get a type and value but no mode, unlike the inclusive product and
                // attribute filters.
                HCILocationFilter filter = new HCILocationFilter();
                filter.setType(HCILocationFilterType.META);
                filter.setValue(meta);
                geoPos.getLocFltrL().add(filter);

            }
        }

        if (locGeoReqFilter.maxResults > 0) {
            geoPos.setMaxLoc(locGeoReqFilter.maxResults);
        }


        // These flags are set last, overriding nothing from buildLocGeoPos, which never sets them.
        geoPos.setGetStops(true);
        geoPos.setGetPOIs(false);


        frame.setReq(geoPos);
        return frame;
    }

    /**
     * Map keys become eteId and each location's remote id becomes lid. Entries with a null
     * location, an empty key or an empty remote id are dropped. Only products and icons are
     * requested.
     */
    public final HCIRequest buildLocDetailsForMap(Map<String, Location> locations) {
        HCIServiceRequest_LocDetails reqData = new HCIServiceRequest_LocDetails();
        List<HCILocation> hciLocations = new LinkedList<>();

        for (Map.Entry<String, Location> entry : locations.entrySet()) {
            String locationId = entry.getKey();
            Location l = entry.getValue();

            HCILocation hl = null;
            if (l != null && !TextUtils.isEmpty(locationId) && !TextUtils.isEmpty(l.getRemoteId())) {
                hl = new HCILocation();
                hl.setEteId(locationId);
                hl.setLid(l.getRemoteId());
            }

            if (hl != null) {
                hciLocations.add(hl);
            }
        }

        reqData.setLocL(hciLocations);
        // Checked after filtering, so a map such as {"a": null} throws here even though it was not
        // empty.
        if (hciLocations.size() == 0) {
            throw new IllegalArgumentException("no locations given");
        }

        reqData.setGetAttributes(false);
        reqData.setGetInfotexts(false);
        reqData.setGetHIM(false);
        reqData.setGetProducts(true);
        reqData.setGetIcons(true);

        return buildServiceRequest(reqData, HCIServiceMethod.LOC_DETAILS);
    }


    /**
     * Requests details for one location. zoom is sent only when non-null.
     */
    public final HCIRequest buildLocDetails(Location location, Integer zoom) {
        HCIServiceRequest_LocDetails reqData = new HCIServiceRequest_LocDetails();

        List<HCILocation> locs = new LinkedList<>();
        locs.add(HciLocationConversionsKt.toHciLocation(location));
        reqData.setLocL(locs);

        if (zoom != null) {
            reqData.setZoom(zoom);
        }

        // Tariff data is requested unless the config value equals "OFF"; any other value,
        // including null, requests it.
        reqData.setGetTariff(!"OFF".equals(AppConfig.instance.getString("LOCATIONINFO_TARIFF_LIST_MODE")));

        return buildServiceRequest(reqData, HCIServiceMethod.LOC_DETAILS);

    }

    /**
     * Build a set of frames to perform a filtered geopos search. Note that in some cases it will produce more than
     * one frame, as, for example, meta-filters have to be queried separately
     */
    public final ArrayList<HCIServiceRequestFrame> buildFilteredGeoFrames(HCIGeoRing ring, HCIGeoRect rect, SearchRequestParams locGeoReqFilter) {
        // Same rule as buildGeoFrame: exactly one of ring and rect.
        if ((ring != null && rect != null) || (ring == null && rect == null)) {
            throw new IllegalArgumentException("illegal combination of geo-references");
        }
        ArrayList<HCIServiceRequestFrame> frameList = new ArrayList<>();

        ArrayList<HCILocationFilter> metaList = new ArrayList<HCILocationFilter>();
        ArrayList<HCILocationFilter> filterList = new ArrayList<HCILocationFilter>();

        // Each server-filter name is looked up as a string resource in resourcePackage. If no
        // resource exists, the name becomes an inclusive ATTRP filter. Otherwise the resource text
        // is parsed as a JSON HCILocationFilter and sorted into metaList or filterList by type.
        // serverFilters must be non-null because size() is called on it.
        if (locGeoReqFilter.serverFilters.size() > 0) {
            Resources resources = context.getResources();
            for (String internalName : (HashSet<String>) locGeoReqFilter.serverFilters) {
                int filterRes = resources.getIdentifier(DateStrings.concat("haf_map_server_filter_", internalName), "string", resourcePackage);
                // getIdentifier returns 0 when no resource with that name exists.
                if (filterRes == 0) {
                    // no predefined server-filter found, assume it is an attribute
                    HCILocationFilter filter = new HCILocationFilter();
                    filter.setType(HCILocationFilterType.ATTRP);
                    filter.setMode(HCILocationFilterMode.INC);
                    filter.setValue(internalName);
                    filterList.add(filter);

                } else {
                    try {
                        String filterHciString = resources.getString(filterRes);
                        // A resource whose text cannot be parsed, including a null result that
                        // fails on getType, is dropped by the catch below without affecting the
                        // other filters.
                        HCILocationFilter filter = HciRequestExecutor.getJsonSupport().fromJson(filterHciString, HCILocationFilter.class);

                        if (filter.getType() == HCILocationFilterType.META) {
                            metaList.add(filter);
                        } else {
                            filterList.add(filter);
                        }
                    } catch (Exception ex) {
                        // ignore silently, if it cannot be de-serialized correctly
                    }
                }
            }
        }

        // if meta-filters are used: first try to fetch all metas individually
        for (HCILocationFilter filter : metaList) {
            // Each meta filter gets its own POI frame holding only that meta filter. The non-meta
            // filters are not added to these frames.
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(createRequestConfig());
            frame.setMeth(HCIServiceMethod.LOC_GEO_POS);
            HCIServiceRequest_LocGeoPos geoPos = buildGeoPosRequest(ring, rect, locGeoReqFilter);
            geoPos.getLocFltrL().add(filter);
            frame.setReq(geoPos);
            frameList.add(frame);
        }


        // proceed with the query
        if (metaList.size() == 0 || (metaList.size() > 0 && filterList.size() > 0)) {
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(createRequestConfig());
            frame.setMeth(HCIServiceMethod.LOC_GEO_POS);

            // A fresh payload is built here, so the filter list of this frame is not shared with
            // the meta frames.
            HCIServiceRequest_LocGeoPos geoPos = buildGeoPosRequest(ring, rect, locGeoReqFilter);
            if (filterList.size() > 0) {
                geoPos.getLocFltrL().addAll(filterList);
            }

            frame.setReq(geoPos);
            frameList.add(frame);
        }

        return frameList;
    }

}
