/*
 * Loads map locations on a background thread. buildRequests turns each enabled quick selection
 * item that is visible at the current zoom into a request. Groups with their own URL or
 * alternative provider get one request each in requestsByGroup. All other requests go into
 * paramsByGroup for one shared repository search. run loads each per-group request through
 * loadGroup, runs the repository search, wraps both results as LocationParams and passes them to
 * every listener. Listeners get onCancel instead when the thread is interrupted, and onError when
 * the search or notification throws. run builds the requests itself only while requestsByGroup is
 * still null.
 */
package talnolor;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.utils.GeoUtils;

import java.util.AbstractList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Description: LocationLoaderThread
 * LocationLoaderThread loads the locations of the enabled quick selection layers of a mobility map.
 * It loads locations asynchronously and delivers the results to a set of callbacks.
 * LocationLoaderThread can be interrupted, which will stop the thread.
 * LocationLoaderThread contains a static method to add a list of Locations to a list of LocationParams objects.
 */
public final class LocationLoaderThread extends Thread {
    /**
     * Callbacks to notify; each entry is cast to LoadCallback when notified, so everything added
     * must implement that interface.
     */
    public final LinkedList listeners;
    public final MobilityMap mobilityMap;
    public final QuickSelectionState quickSelection;
    public final float zoomLevel;
    public final GeoPoint centerPoint;
    public final GeoRect boundingRect;
    public final Context context;
    /**
     * Locations returned by per-group URL or alternative providers during run; created by
     * buildRequests and appended after the repository results.
     */
    public Vector extraLocations;
    /**
     * When set, its groupIndex, subGroupIndex and index are copied onto every request that
     * buildRequests routes from a layer.
     */
    public MobilityMapState mapState;
    /**
     * Stays true after interrupt even if the thread's own interrupt status is later cleared, so
     * isInterrupted keeps reporting the request.
     */
    public boolean interruptRequested;
    /**
     * Requests for the shared repository search, keyed by a filter attribute, a location group id
     * or "DEFAULT"; layers with the same key merge into one request.
     */
    public HashMap paramsByGroup;
    /**
     * Requests for groups with their own URL or alternative provider, keyed by group id and loaded
     * one by one through loadGroup; it stays null until buildRequests runs, and run checks that to
     * decide whether to build.
     */
    public HashMap requestsByGroup;
    public final boolean useDefaults;

    /**
     * Wraps every Location of msgList as a NORMAL LocationParams with 0 and appends it to
     * locationParamsVec in list order; a null list appends nothing, and an element that is not a
     * Location fails the cast.
     */
    public static void addLocationParams(List msgList, Vector locationParamsVec) {
        if (msgList != null) {
            for (Object o : msgList) {
                Location loc = (Location) o;
                LocationParamsType type = LocationParamsType.NORMAL;
                LocationParams params = new LocationParams(loc, 0, type);
                locationParamsVec.add(params);
            }
        }
    }

    /**
     * Loads the first location group whose id equals groupName, preferring its alternative
     * provider over its URL. An empty Vector comes back when no group matches, when the thread is
     * interrupted, when the provider class cannot be created, or when the URL is null or empty.
     */
    public final Vector loadGroup(String groupName, LocationRequest3 params) {
        List groups = mobilityMap.getLocationGroup();
        Iterator it = groups.iterator();

        while (it.hasNext()) {
            LocationGroup group = (LocationGroup) it.next();
            // Once interrupted, every remaining group is skipped, so the loop falls through to the
            // empty result.
            if (isInterrupted() || !group.getId().equals(groupName)) {
                continue;
            }

            if (!TextUtils.isEmpty(group.getAlternativeProvider())) {
                // The provider cache is created lazily and shared through HashMapHolder.instance,
                // so a provider created once is reused by later loads instead of being created
                // again.
                if (HashMapHolder.instance == null) {
                    HashMapHolder.instance = new HashMapHolder(1);
                }
                HashMapHolder proxyFactory = HashMapHolder.instance;
                String alternativeProvider = group.getAlternativeProvider();
                AlternativeLocationProvider provider = null;
                if (!TextUtils.isEmpty(alternativeProvider)) {
                    AlternativeLocationProvider cached = (AlternativeLocationProvider) proxyFactory.providers.get(alternativeProvider);
                    if (cached == null) {
                        // Any failure to find, cast or instantiate the class leaves provider null.
                        try {
                            // the provider is configured by its class name
                            cached = Class.forName(alternativeProvider).asSubclass(AlternativeLocationProvider.class).newInstance();
                            if (cached != null) {
                                proxyFactory.providers.put(alternativeProvider, cached);
                            }
                            provider = cached;
                        } catch (Exception e) {
                            // a provider that cannot be created yields no locations
                        }
                    } else {
                        provider = cached;
                    }
                }
                if (provider != null) {
                    AbstractList list = provider.loadLocations(this.context, params);
                    return list != null ? new Vector(list) : new Vector();
                }
                // A group whose alternative provider cannot be created is not loaded through its
                // URL; the loop only moves on to later groups, which load only if they share the
                // same id.
                continue;
            }

            String url = group.getUrl();
            if (url == null) {
                continue;
            }

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            UrlLocationProvider urlProvider = new UrlLocationProvider(url);
            // When the request lacks a complete box but a center point is known, a box is built
            // from the points at distance 1000 from the center at bearings 0, 180, 90 and 270. The
            // box is written into params itself, so the request keeps it.
            if (params != null && this.centerPoint != null && (params.lowerLeft == null || params.upperRight == null)) {
                double rangeSmall = 1000.0D;

                GeoPoint north = GeoUtils.destinationPoint(this.centerPoint, rangeSmall, 0.0F);
                GeoPoint south = GeoUtils.destinationPoint(this.centerPoint, rangeSmall, 180.0F);
                GeoPoint east = GeoUtils.destinationPoint(this.centerPoint, rangeSmall, 90.0F);
                GeoPoint west = GeoUtils.destinationPoint(this.centerPoint, rangeSmall, 270.0F);

                GeoPoint[] boundingBox = GeoUtils.buildBoundingBox(
                        north,
                        south,
                        east,
                        west
                );

                GeoPoint lowerLeft = boundingBox[0];
                GeoPoint upperRight = boundingBox[1];

                params.lowerLeft = lowerLeft;
                params.upperRight = upperRight;
            }

            AbstractList list = urlProvider.loadLocations(this.context, params);
            return new Vector(list);
        }

        // Reached when no group id matched or the thread was interrupted.
        return new Vector();
    }

    /**
     * With the flag true, returns the request stored under requestId in the field map, creating
     * and storing it on first use; with false, it always returns a fresh request and stores
     * nothing, leaving caching to the caller. A new request uses the bounding rect as a box when
     * there is one, otherwise the center point with radius 1000, otherwise no area at all.
     */
    public final LocationRequest3 getOrCreateParams(String requestId, boolean paramsByGroup) {
        // The boolean parameter shadows the map field of the same name, so the map is read through
        // this.paramsByGroup.
        if (paramsByGroup) {
            HashMap map = this.paramsByGroup;
            // The map is null only before buildRequests has set it up; in that case nothing is
            // cached.
            if (map != null && map.containsKey(requestId)) {
                return (LocationRequest3) this.paramsByGroup.get(requestId);
            }
        }

        LocationRequest3 locationRequest = new LocationRequest3();

        GeoPoint point = null;

        if (this.boundingRect != null) {
            GeoPoint lowerLeft = new GeoPoint(this.boundingRect.getLowerLatitudeE6(), this.boundingRect.getLeftLongitudeE6());
            GeoPoint upperRight = new GeoPoint(this.boundingRect.getUpperLatitudeE6(), this.boundingRect.getRightLongitudeE6());

            locationRequest.lowerLeft = lowerLeft;
            locationRequest.upperRight = upperRight;
            locationRequest.useBoundingBox = true;

        } else if (this.centerPoint != null) {
            point = this.centerPoint;
        }

        // A point is only set when there is no bounding rect, so one request never carries both
        // area forms.
        if (point != null) {
            Location.Builder builder = new Location.Builder();
            builder.geoPoint = point;
            locationRequest.location = builder.build();
            locationRequest.radius = 1000;
            locationRequest.useBoundingBox = false;
        }

        // Zoom is truncated toward zero, for example 14.7 becomes 14.
        locationRequest.zoom = (int) this.zoomLevel;
        locationRequest.useDefaults = this.useDefaults;

        if (paramsByGroup) {
            HashMap map = this.paramsByGroup;
            if (map != null) {
                map.put(requestId, locationRequest);
            }
        }

        return locationRequest;
    }

    /**
     * Rebuilds all requests from the quick selection and returns whether anything is left to load.
     * A group takes part when it is enabled or its button modifies settings. An item counts when
     * it has a layer, is enabled in its group, and the zoom lies within the layer's optional min
     * and max: min 12 excludes zoom 11.5 and includes zoom 12.0. The checks below, taken in order,
     * route each matched layer to at most one kind of request.
     */
    public final boolean buildRequests() {
        this.paramsByGroup = new HashMap();
        this.extraLocations = new Vector();
        this.requestsByGroup = new HashMap();

        for (QuickSelectionGroup mapFeatureGroup : this.quickSelection.groups) {
            if (!mapFeatureGroup.getButtonModifiesSettings() && !mapFeatureGroup.getEnabled()) {
                continue;
            }
            for (QuickSelectionItem item : mapFeatureGroup.getQuickSelectionItem()) {
                LocationLayer locationLayer = item.getLayerRef();
                if (locationLayer != null
                        && (locationLayer.getMinZoomlevel() == null || locationLayer.getMinZoomlevel().intValue() <= this.zoomLevel)
                        && (locationLayer.getMaxZoomlevel() == null || locationLayer.getMaxZoomlevel().intValue() >= this.zoomLevel)
                        && mapFeatureGroup.isItemEnabled(item)) {
                    String layerId = locationLayer.getId();

                    // find the location group that contains the layer
                    LocationGroup locationGroup = null;
                    // The first group that holds a layer with this id wins; a layer found in no
                    // group is dropped.
                    search:
                    for (LocationGroup candidate : this.mobilityMap.getLocationGroup()) {
                        for (LocationLayer layer : candidate.getLocationLayer()) {
                            if (layer.getId().equals(layerId)) {
                                locationGroup = candidate;
                                break search;
                            }
                        }
                    }

                    if (locationGroup != null) {
                        // Groups with their own URL or provider get one request each in
                        // requestsByGroup, which collects the POI categories of all their layers.
                        if (!TextUtils.isEmpty(locationGroup.getUrl()) || !TextUtils.isEmpty(locationGroup.getAlternativeProvider())) {
                            String groupId = locationGroup.getId();
                            LocationRequest3 params = (LocationRequest3) this.requestsByGroup.get(groupId);

                            if (params == null) {
                                // Passing false keeps getOrCreateParams from caching, since
                                // requestsByGroup is the cache for these requests.
                                params = this.getOrCreateParams(groupId, false);
                            }

                            if (!locationLayer.getPoiCategory().isEmpty()) {
                                params.addCategories(locationLayer.getPoiCategory());
                            }

                            MobilityMapState state = this.mapState;
                            if (state != null) {
                                params.groupIndex = state.groupIndex;
                                params.subGroupIndex = state.subGroupIndex;
                                params.index = state.index;
                            }

                            this.requestsByGroup.put(groupId, params);
                            continue;
                        }
                        // Geo feature groups share one repository request per group id, marked
                        // with geoFeatureRequest.
                        if (locationGroup.getUseGeoFeatureRequest()) {
                            this.getOrCreateParams(locationGroup.getId(), true).geoFeatureRequest = true;
                            continue;
                        }
                        // Layers with a product mask merge into one request per filter attribute,
                        // or into "DEFAULT" when there is none, OR-ing their masks: masks 4 and 1
                        // give 5.
                        Integer productMask = locationLayer.getProductMask();
                        String key = "DEFAULT";
                        if (productMask != null) {
                            String filterAttribute = locationLayer.getFilterAttribute();

                            if (filterAttribute != null && !TextUtils.isEmpty(filterAttribute)) {
                                key = filterAttribute;
                            }

                            LocationRequest3 params = this.getOrCreateParams(key, true);

                            int previousMask = params.productMask;
                            params.productMask = locationLayer.getProductMask().intValue() | previousMask;

                            if (params.productMask != 0) {
                                // A non-zero mask sets bit value 2 in requestFlags, which the
                                // check after the loop counts as something to load.
                                params.requestFlags |= 2;
                            }

                            MobilityMapState state = this.mapState;
                            if (state != null) {
                                params.groupIndex = state.groupIndex;
                                params.subGroupIndex = state.subGroupIndex;
                                params.index = state.index;
                            }

                            if (filterAttribute != null && !TextUtils.isEmpty(filterAttribute)) {
                                params.filterAttributes.add(filterAttribute);
                            }
                            continue;
                        }
                        // Any other layer only adds its POI categories to the "DEFAULT" request.
                        if (!locationLayer.getPoiCategory().isEmpty()) {
                            this.getOrCreateParams("DEFAULT", true).addCategories(locationLayer.getPoiCategory());
                        }
                    }
                }
            }
        }

        // There is something to load when requestsByGroup is non-empty, or when some repository
        // request has flags set or is a geo feature request; a request that carries only
        // categories does not count by itself.
        boolean canceled = this.requestsByGroup.isEmpty();
        Iterator entries = this.paramsByGroup.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            LocationRequest3 request = (LocationRequest3) entry.getValue();
            if (request.requestFlags == 0 && !request.geoFeatureRequest) {
                continue;
            }
            canceled = false;
        }

        // With nothing to load, listeners receive onLocations(null), not an empty vector, and run
        // then returns without further callbacks.
        if (canceled) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ((LoadCallback) iterator.next()).onLocations(null);
            }
        }

        return !canceled;
    }

    @Override
    public final void interrupt() {
        super.interrupt();
        this.interruptRequested = true;
    }

    @Override
    public final boolean isInterrupted() {
        return super.isInterrupted() || this.interruptRequested;
    }

    @Override
    public final void run() {
        // Locking on the class object makes loaders of this class run their bodies one at a time;
        // a later loader waits here until the earlier one finishes, and may by then find itself
        // interrupted.
        synchronized (LocationLoaderThread.class) {
            // An interrupted loader sends onCancel to every listener before doing any work.
            if (isInterrupted()) {
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    LoadCallback next = (LoadCallback) iterator.next();
                    next.onCancel();
                }
                return;
            }
            // Requests are built here only if they were not built before; when buildRequests finds
            // nothing, it has already notified the listeners.
            if (this.requestsByGroup == null && !buildRequests()) {
                return;
            }

            // Per-group loads happen before the try below, so its onError handling does not cover
            // them.
            Iterator entries = this.requestsByGroup.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry requestGroupEntry = (Map.Entry) entries.next();
                Vector network = this.loadGroup((String) requestGroupEntry.getKey(), (LocationRequest3) requestGroupEntry.getValue());
                this.extraLocations.addAll(network);
            }

            try {
                // All repository requests go out in one search call, in the map's iteration order.
                LocationRequest3[] requests = (LocationRequest3[]) this.paramsByGroup.values().toArray(new LocationRequest3[0]);

                LocationRepository repository = RepositoryFactory.getLocationRepository(this.context);
                List locations;
                // A failing search, even one that throws an Error, counts as no results, so the
                // per-group locations are still delivered.
                try {
                    locations = repository.searchLocations(requests);
                } catch (Throwable e) {
                    locations = Collections.emptyList();
                }
                Vector result = new Vector();
                // Repository results come first, then the per-group locations, all wrapped as
                // NORMAL.
                addLocationParams(locations, result);
                addLocationParams(this.extraLocations, result);

                // An interrupt during loading drops the results and sends onCancel instead.
                if (isInterrupted()) {
                    Iterator iterator = this.listeners.iterator();

                    while (iterator.hasNext()) {
                        LoadCallback next = (LoadCallback) iterator.next();
                        next.onCancel();
                    }
                    return;
                }

                // Every listener gets this same vector, a copy separate from result.
                Vector innerResult = new Vector(result);

                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    LoadCallback next = (LoadCallback) iterator.next();
                    next.onLocations(innerResult);
                }
            } catch (Exception e) {

                // Any exception while searching or notifying sends onError to every listener, so
                // listeners already given onLocations may also get onError.
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    LoadCallback next = (LoadCallback) iterator.next();
                    next.onError();
                }
            }
        }
    }

    /**
     * Description: receives the result of a LocationLoaderThread
     */
    public interface LoadCallback {
        void onCancel();
        void onError();
        /**
         * Called with null when nothing is to be loaded, otherwise with the repository results
         * followed by the per-group results.
         */
        void onLocations(Vector<LocationParams> locations);
    }

    /**
     * Description: LocationLoaderThread constructor
     * @param context The context whose application context is used for loading.
     * @param callback The callback to call when the locations are loaded.
     * @param mobilityMap The MobilityMap to use for loading the locations.
     * @param quickSelection The quick selection groups whose enabled layers are loaded.
     * @param boundingRect The map area to load the locations for.
     * @param zoomLevel The zoom level to use for loading the locations.
     */
    public LocationLoaderThread(Context context, LocationParamsCallback callback, MobilityMap mobilityMap, QuickSelectionState quickSelection, GeoRect boundingRect, float zoomLevel) {
        this.listeners = new LinkedList();
        // Only the application context is kept, so the thread does not hold on to a passed
        // Activity.
        this.context = context.getApplicationContext();
        this.mobilityMap = mobilityMap;
        this.quickSelection = quickSelection;
        this.zoomLevel = zoomLevel;
        // With no center point, requests get their area only from boundingRect, and none at all if
        // that is null.
        this.centerPoint = null;
        this.boundingRect = boundingRect;
        this.useDefaults = true;
        this.listeners.add(callback);
    }
}
