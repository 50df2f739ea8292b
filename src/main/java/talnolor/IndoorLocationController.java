package talnolor;

import android.content.Context;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.livedata.EventKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import de.talnolor.maps.data.MapData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * This controller is responsible for enabling/disabling the indoor map depending on the data. It also
 * switches between floors.
 */
public final class IndoorLocationController {

    /**
     * Shows the floor plans on the map
     */
    public FloorLocationLayer locationLayer;

    /**
     * the view model of the map
     */
    public final MapViewModel viewModel;

    /**
     * The location whose floor plans are currently shown
     */
    public volatile Location lastLocation;

    /**
     * the location loader
     */
    public final SearchRequestWrapper loader;

    /**
     * The current map center and zoom
     */
    public CameraEvent cameraEvent;

    /**
     * the map component that shows the floor layers and the indoor map
     */
    public final MapComponent mapComponent;

    /**
     * The listener called by the loader we use to load the locations
     */
    public FloorLoadCallback floorCallback;

    /**
     * the context, needed for the online check and the floor layers
     */
    public final Context context;

    /**
     * Stores the loaded connections per cache key.
     */
    public final HashMap<String, Connection> responseCache = new HashMap<>();

    public IndoorLocationController(Context context, MapViewModel viewModel, MutableLiveData<List<LocationParams>> visibleLocationsLiveData,
                                    MapComponent mapComponent, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.viewModel = viewModel;
        this.mapComponent = mapComponent;

        visibleLocationsLiveData.observe(lifecycleOwner, this::checkLocations);
        loader = new SearchRequestWrapper(new HciConnectionDataSource(context), null);
        EventKt.observeEvent(viewModel.cameraEvents, lifecycleOwner, IndoorLocationController.class.getName(), this::onCameraEvent);

        viewModel.getSelectedFloor().observe(lifecycleOwner, s -> {
            if (s != null) showFloor(s);
        });
    }

    private void checkLocations(List<LocationParams> locations) {
        updateFloorPlans(collectVisibleLocations(locations));
    }

    /**
     * Joins the given locations with the map's locations that lie inside the visible area.
     */
    public LinkedList<LocationParams> collectVisibleLocations(List<LocationParams> visibleBuildings) {
        LinkedList<LocationParams> allLocations = new LinkedList<>();
        if (visibleBuildings != null) allLocations.addAll(visibleBuildings);

        // add the normal locations that lie in the visible area
        for (MapDataHolder mapData : viewModel.getMapDataObjects().getValue()) {
            List<LocationParams> allVisibleLocations = mapData.getMapData().getLocations();
            GeoPoint[] mapVisibleArea = cameraEvent != null ? cameraEvent.getBounds() : null;

            if (mapVisibleArea != null && mapVisibleArea.length == 2) {
                if (mapVisibleArea[0] == null || mapVisibleArea[1] == null) {
                    return allLocations;
                }
                GeoRect visibleRect = new GeoRect(mapVisibleArea[1], mapVisibleArea[0]);
                for (LocationParams lp : allVisibleLocations) {
                    if (GeoUtils.isPointInRect(lp.getLocation().getGeoPoint(), visibleRect)) {
                        allLocations.add(lp);
                    }
                }
            }
        }
        return allLocations;
    }

    /**
     * Shows the floor plans of the nearest visible station and publishes its floors. Does nothing while offline.
     */
    public void updateFloorPlans(LinkedList<LocationParams> locations) {
        if (context == null || !AppUtils.isDeviceOnline(context)) return;
        List<DataView> floorPlanStartIndices = findVisibleFloorPlans(locations);

        FloorMapViewModel mapModel = viewModel.getFloorData();
        if (floorPlanStartIndices != null && floorPlanStartIndices.size() > 1) {
            // We have more than one map.
            DataView current = mapModel.getSelectedMap().getValue();
            boolean showCurrentMap = false;
            if (current != null) {
                for (DataView f : floorPlanStartIndices) {
                    if (f.toKey().equals(current.toKey())) {
                        showCurrentMap = true;
                        break;
                    }
                }
            }
            if (showCurrentMap) {
                showFloor(mapModel.getSelectedMap().getValue());
            } else {
                // We still have to clear the selection. Otherwise we would show the incorrect map next.
                mapModel.getSelectedMap().postValue(null);
                showFloor(null);
            }
        } else {
            // We have exactly one or no map.
            showFloor(floorPlanStartIndices == null || floorPlanStartIndices.size() == 0 ? null : floorPlanStartIndices.get(0));
        }
        if (mapComponent != null) {
            mapComponent.setIndoorEnabled(floorPlanStartIndices == null || floorPlanStartIndices.size() == 0);
        }
        FloorMapViewModel floorModel = viewModel.getFloorData();
        if (floorPlanStartIndices == null) floorPlanStartIndices = new ArrayList<>();
        Collections.sort(floorPlanStartIndices);
        floorModel.setFloors(floorPlanStartIndices);
    }

    public final class FloorLoadCallback extends ConnectionRequestCallback {
        /**
         * The cache key of this connection to be able to cache it once it has finished.
         * Null, if the connection is not cacheable
         */
        public final String cacheKey;

        public FloorLoadCallback(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void updateConnection(Connection connection, ConnectionSearchResult connectionList) {
            // store the result in the cache
            if (cacheKey != null && !responseCache.containsKey(cacheKey)) {
                responseCache.put(cacheKey, connection);
            }

            AppUtils.runOnUiThread(() -> checkLocations(null));
        }

        @Override
        public void onError(ErrorCode errorCode) {
            AppUtils.runOnUiThread(() -> IndoorLocationController.this.floorCallback = null);

        }
    }

    /**
     * Remembers the latest camera position.
     */
    private void onCameraEvent(CameraEvent newCamera) {
        this.cameraEvent = newCamera;
    }

    /**
     * Find out the visible station and the current floor-level to load the floor plans
     *
     * @return list of found entry point, null if no location was found.
     */
    private List<DataView> findVisibleFloorPlans(LinkedList<LocationParams> locations) {
        // floor plans are only shown when zoomed in far enough
        if (cameraEvent == null || cameraEvent.getZoom() < 12) return null;

        Location target = null;
        List<DataView> entryPointList = null;
        int currentLowestLevel = 0;
        for (LocationParams l : locations) {
            if (l == null) continue;

            Location loc = l.getLocation();
            if (loc == null) continue;

            loc = loc.getMainMast() != null ? loc.getMainMast() : loc;
            FloorInfo fi = loc.getFloorInfo();
            if (fi == null) continue;

            List<DataView> entries = fi.getEntries();
            if (entries == null) continue;

            // Calculate the lowest level
            int lowestLevel = Integer.MAX_VALUE;
            boolean haveEntryPoint = false;
            int groupCount = 0;
            int currentGroup = Integer.MIN_VALUE;
            for (DataView entry : entries) {
                if (entry == null) continue;
                if (entry.getGroupIndex() != currentGroup) {
                    currentGroup = entry.getGroupIndex();
                    groupCount++;
                }
                lowestLevel = Math.min(lowestLevel, entry.getSubGroupIndex());
                haveEntryPoint = haveEntryPoint || entry.getGroupIndex() != 0 || entry.getSubGroupIndex() != 0;
            }
            if (!haveEntryPoint) {
                continue;
            }
            if (groupCount > 1) {
                continue;
            }

            // Check for a floor plan on the lowest level
            boolean floorPlanMissed = true;
            for (DataView entry : entries) {
                if (entry != null) {
                    if (entry.getSubGroupIndex() == lowestLevel && entry.getIndex() != 0) {
                        floorPlanMissed = false;
                        break;
                    }
                }
            }
            if (floorPlanMissed) {
                continue;
            }

            // We maybe found a location
            if (target == null || distanceToCamera(loc) < distanceToCamera(target)) {
                target = loc;
                currentLowestLevel = lowestLevel;
            }
        }

        if (target == null && lastLocation != null) {
            if (distanceToCamera(lastLocation) < 2000) {
                FloorInfo fi = lastLocation.getFloorInfo();
                if (fi != null) {
                    List<DataView> entries = fi.getEntries();
                    int lowestLevel = Integer.MAX_VALUE;
                    if (entries != null) {
                        for (DataView entry : entries) {
                            lowestLevel = Math.min(lowestLevel, entry.getSubGroupIndex());
                        }
                    }
                    currentLowestLevel = lowestLevel;
                    target = lastLocation;
                }
            } else {
                lastLocation = null;
            }
        }

        if (target != null) {
            // remember the nearest location
            lastLocation = target;
            FloorInfo fi = target.getFloorInfo();
            // find entry points on the current floor level
            if (fi != null) {
                List<DataView> entries = fi.getEntries();
                if (entries != null) {
                    LinkedList<DataView> entryPoints = new LinkedList<>();
                    for (DataView entry : entries) {
                        if (entry != null) {
                            if (entry.getSubGroupIndex() == currentLowestLevel && entry.getIndex() != 0) {
                                entryPoints.add(entry);
                            }
                        }
                    }
                    entryPointList = entryPoints;
                }
            }
        }
        return entryPointList;
    }

    public long distanceToCamera(Location l) {
        GeoPoint p = l.getGeoPoint();
        GeoPoint c = cameraEvent != null ? cameraEvent.getCenter() : null;
        return (p != null && c != null) ? GeoUtils.distance(p, c) : Long.MAX_VALUE;
    }

    public void showFloor(DataView planId) {
        if (locationLayer != null) {
            mapComponent.removeLayer(locationLayer);
            locationLayer = null;
        }
        if (planId != null && context != null) {
            locationLayer = new FloorLocationLayer(planId, context);
            mapComponent.addLayer(locationLayer);
        }
    }
}
