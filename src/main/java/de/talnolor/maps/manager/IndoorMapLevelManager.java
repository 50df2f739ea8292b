/*
 * Chooses which indoor floors a map screen offers and which one is active, based on the stations
 * of map overlays near the viewport center. Between start and stop it keeps a level-selection
 * listener on the level controller, and a screen listener and a floor-chooser listener on the
 * screen. collectOverlays gathers overlays, and updateLevels runs findFloors on them. updateLevels
 * then sets the active floor through applyFloor, updates the empty state and publishes the floor
 * list to the FloorChooserViewModel. cachedConnection carries the last chosen station from one
 * update to the next.
 */
package de.talnolor.maps.manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.Connection;
import de.talnolor.data.FloorList;
import de.talnolor.data.Floor;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Station;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequests;
import de.talnolor.maps.content.LevelSelectionListener;
import de.talnolor.maps.content.MapOverlayProvider;
import de.talnolor.maps.floorchooser.FloorChooserListener;
import de.talnolor.maps.floorchooser.FloorChooserViewModel;
import de.talnolor.maps.layer.MapLayer;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.viewport.MapViewport;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Defines map levels based on the {@link de.talnolor.data.Floor} containers of the Station objects.
 */
public class IndoorMapLevelManager implements LifecycleObserver {
    final BasicMapScreen screen;
    final LevelController floorController;
    MapViewport mapViewport;
    MapLayer mapLayer;
    MapOverlayProvider overlayProvider;
    private LevelSelectionListener levelListener = new LevelSelectionHandler(this);
    private ScreenListener screenListener = new ScreenListener(this);
    Map<String, Connection> overlaysById = new HashMap<>();
    private FloorChooserListener floorChooserCallback = new FloorChooserCallback(this);
    /**
     * Last station findFloors chose. It is reused when no overlay yields a candidate and it is
     * still closer than 2000 to the center, and cleared when it is farther.
     */
    private volatile Station cachedConnection;
    private ConnectionRequest requestHandler;
    /**
     * Listener of the latest showConnection request, kept so it can be removed before the next
     * request.
     */
    private LevelRequest pendingRequest;

    public IndoorMapLevelManager(@NonNull BasicMapScreen screen, @NonNull LevelController levelController, @NonNull LifecycleOwner owner) {
        this.screen = screen;
        this.floorController = levelController;

        owner.getLifecycle().a(this);

        requestHandler = ConnectionRequests.create(screen.getContext(), null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        floorController.setLevelSelectionListener(levelListener);
        screen.addScreenListener(screenListener);
        screen.addFloorChooserListener(floorChooserCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        floorController.setLevelSelectionListener((LevelSelectionListener) null);
        // The listener fields are created once, so these are the same instances that start added.
        screen.removeScreenListener(screenListener);
        screen.removeFloorChooserListener(floorChooserCallback);
    }

    public void setOverlayProvider(@Nullable MapOverlayProvider overlayProvider) {
        this.overlayProvider = overlayProvider;
    }

    /**
     * Returns a new list of all current overlays followed by the provider overlays whose station
     * location lies within the viewport bounds. Without a provider, a viewport, or a two-element
     * bounds array with both corners set, only the current overlays are returned. An overlay
     * present in both sources appears twice.
     */
    private List<de.talnolor.maps.MapOverlay> collectOverlays(@Nullable Vector<de.talnolor.maps.MapOverlay> currentOverlays) {
        List<de.talnolor.maps.MapOverlay> mapOverlays = new LinkedList<>();
        if (currentOverlays != null) {
            mapOverlays.addAll(currentOverlays);
        }
        if (overlayProvider != null) {
            Vector<de.talnolor.maps.MapOverlay> availableOverlays = overlayProvider.getOverlays();
            GeoPoint[] bounds = mapViewport != null ? mapViewport.getBounds() : null;
            if (bounds != null && bounds.length == 2 && bounds[0] != null && bounds[1] != null) {
                for (de.talnolor.maps.MapOverlay overlay : availableOverlays) {
                    if (GeoUtils.isInBounds(overlay.getStation().getLocation(), bounds[1], bounds[0])) {
                        mapOverlays.add(overlay);
                    }
                }
            }
        }
        return mapOverlays;
    }

    private void updateLevels(@NonNull List<de.talnolor.maps.MapOverlay> overlays) {
        // Does nothing, not even clearing the floor, when the screen has no context or
        // AppUtils.isEnabled rejects it.
        if (screen.getContext() == null || !AppUtils.isEnabled(screen.getContext())) {
            return;
        }

        List<Floor> floors = findFloors(overlays);
        FloorChooserViewModel viewModel = screen.getFloorChooserViewModel();
        if (floors != null && viewModel != null) {
            // With exactly one floor, that floor becomes active without a user choice.
            if (floors.size() == 1) {
                applyFloor(floors.get(0));
            } else if (floors.size() > 1) {
                // With several floors, the user's selection survives only if a floor with the same
                // id is still among them. For example, selected id B with new floors A and B keeps
                // B; otherwise the selection is cleared and no floor is active.
                if (containsSameFloor(floors, viewModel.getSelectedFloor().getValue())) {
                    applyFloor(viewModel.getSelectedFloor().getValue());
                } else {
                    viewModel.setSelectedFloor((Floor) null);
                    applyFloor(null);
                }
            } else {
                // An empty list, which the cached-station path of findFloors can return when none
                // of its lowest-level floors has a non-zero type.
                applyFloor(null);
            }
        } else {
            // Null floors (zoom below 12 or no candidate station) or a missing view model leave no
            // floor active.
            applyFloor(null);
        }
        // The empty state is set on the UI thread, while the list is published from the current
        // thread; setFloors sorts this same list in place.
        AppUtils.runOnUiThread(() -> updateEmptyState(floors));
        publishFloors(floors);
    }

    private void updateEmptyState(List floors) {
        screen.setFloorsEmpty(floors == null || floors.size() == 0);
    }

    private boolean containsSameFloor(@NonNull List<Floor> floors, @Nullable Floor currentFloor) {
        // A null selection never matches; ids are compared with equals, so floors match by id, not
        // by identity.
        if (currentFloor == null) {
            return false;
        }
        for (Floor floor : floors) {
            if (floor.getId().equals(currentFloor.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for available floors by iterating the given {@link de.talnolor.maps.MapOverlay}s.
     * <p>
     * Only stations whose floors belong to a single group are considered; of these the one nearest to the
     * map center is chosen and its floors on the lowest level are returned.
     *
     * @param overlays to be iterated
     * @return a list of levels (floors) which can be selected by user or null if no floor should get selected by default
     */
    @Nullable
    private List<Floor> findFloors(@NonNull List<de.talnolor.maps.MapOverlay> overlays) {
        // Below zoom 12 no floors are offered, and cachedConnection is left unchanged.
        if (mapViewport.getZoom() < 12) {
            return null;
        }

        Station suggestedStation = null;
        int suggestedLevel = 0;

        for (de.talnolor.maps.MapOverlay overlay : overlays) {
            if (overlay == null)
                continue;

            Station station = overlay.getStation();
            if (station == null)
                continue;

            // A sub-station is judged by its parent station's floors.
            if (station.getParentStation() != null) {
                station = station.getParentStation();
            }

            FloorList levels = station.getFloorList();
            if (levels == null)
                continue;

            List<Floor> floors = levels.getFloors();
            if (floors == null)
                continue;

            // This counts group changes between consecutive non-null floors, not distinct groups:
            // groups 1,1,2 give 2 and groups 1,2,1 give 3. lastLevel starts at Integer.MIN_VALUE,
            // so the first floor normally counts.
            int lastLevel = Integer.MIN_VALUE;
            int numOfDifferentLevels = 0;
            boolean allLevelsAreZero = true;
            int minLevel = Integer.MAX_VALUE;
            for (Floor floor : floors) {
                if (floor == null)
                    continue;

                if (floor.getGroup() != lastLevel) {
                    lastLevel = floor.getGroup();
                    numOfDifferentLevels++;
                }
                minLevel = Math.min(minLevel, floor.getLevel());

                if (floor.getGroup() != 0 || floor.getLevel() != 0) {
                    allLevelsAreZero = false;
                }
            }
            // Skips stations whose floors form more than one group run. Also skips stations where
            // every floor has group 0 and level 0, which includes stations with only null floors.
            if (allLevelsAreZero || numOfDifferentLevels > 1)
                continue;
            // Stays true unless some floor on the lowest level has a non-zero type. For example,
            // levels -1, 0 and 2 give minLevel -1, and the station qualifies only if a level -1
            // floor has a type other than 0.
            boolean filteredOutScreenAdds = true;
            for (Floor floor : floors) {
                if (floor == null)
                    continue;
                if (floor.getLevel() == minLevel && floor.getType() != 0) {
                    filteredOutScreenAdds = false;
                }
            }
            // The nearest qualifying station wins, and ties keep the earlier one. getDistance
            // gives Long.MAX_VALUE without a location or center, so such a station is kept only if
            // it is the first candidate.
            if (!filteredOutScreenAdds && (suggestedStation == null || getDistance(station) < getDistance(suggestedStation))) {
                suggestedStation = station;
                suggestedLevel = minLevel;
            }
        }

        if (suggestedStation == null && cachedConnection != null) {
            // Fallback when there is no candidate: the cached station is reused while it is closer
            // than 2000 by GeoUtils.getDistance. Its level is the lowest over all non-null floors,
            // with group and type ignored. If it has no floor list, suggestedStation stays null
            // and the cache is kept.
            if (getDistance(cachedConnection) < 2000) {
                FloorList levels = cachedConnection.getFloorList();
                if (levels != null) {
                    List<Floor> floors = levels.getFloors();
                    if (floors != null) {
                        int newLevel = Integer.MAX_VALUE;
                        for (Floor floor : floors) {
                            if (floor == null)
                                continue;
                            newLevel = Math.min(newLevel, floor.getLevel());
                        }
                        suggestedLevel = newLevel;
                    } else {
                        suggestedLevel = Integer.MAX_VALUE;
                    }
                    suggestedStation = cachedConnection;
                }
            } else {
                cachedConnection = null;
            }
        }

        if (suggestedStation != null) {
            // The chosen station, whether new or taken from the cache, is cached for the next
            // call.
            cachedConnection = suggestedStation;
            List<Floor> betterFilteredFloors = new LinkedList<>();
            FloorList levels = suggestedStation.getFloorList();
            if (levels == null) {
                return null;
            }
            List<Floor> betterFloors = levels.getFloors();
            if (betterFloors == null) {
                return null;
            }
            for (Floor floor : betterFloors) {
                if (floor == null)
                    continue;
                // Keeps only floors on the chosen level with a non-zero type, in the station's
                // order. For a fresh candidate this list is non-empty; for the cached station it
                // may be empty.
                if (floor.getLevel() == suggestedLevel && floor.getType() != 0) {
                    betterFilteredFloors.add(floor);
                }
            }
            return betterFilteredFloors;
        } else {
            return null;
        }
    }

    /**
     * Distance from the station to the viewport center through GeoUtils. It is Long.MAX_VALUE when
     * either point or the viewport is missing, so unknown positions lose every comparison.
     */
    private long getDistance(Station station) {
        GeoPoint stationPos = station.getLocation();
        GeoPoint center = mapViewport != null ? mapViewport.getCenter() : null;
        return stationPos != null && center != null ? GeoUtils.getDistance(stationPos, center) : Long.MAX_VALUE;
    }

    private void publishFloors(@Nullable List<Floor> floors) {
        FloorChooserViewModel viewModel = screen.getFloorChooserViewModel();
        if (viewModel != null) {
            // Null is published as an empty list, so observers receive a list rather than null.
            viewModel.setFloors(floors != null ? floors : new ArrayList<>());
        }
    }

    private void applyFloor(@Nullable Floor floor) {
        // When setFloor returns false, neither the controller notification nor the UI task runs.
        if (floorController.setFloor(floor)) {
            // the level did change
            floorController.notifyFloorChanged();
            postFloorUpdate(floor);
        }
    }

    @AnyThread
    private void postFloorUpdate(@Nullable final Floor floor) {
        // FloorChangeTask is queued through AppUtils.runOnUiThread, which is why this may be
        // called from any thread.
        AppUtils.runOnUiThread(new FloorChangeTask(this, floor));
    }

    private void showConnection(@NonNull Connection reference, @Nullable Floor floor) {
        // Only one request is tracked: the previous listener is removed and cancel is called
        // before the new one is added, so only the newest LevelRequest stays registered.
        if (pendingRequest != null) {
            requestHandler.removeListener(pendingRequest);
            requestHandler.cancel();
        }
        // The listener gets the floor id, or null when no floor is given, and is stored in
        // pendingRequest before request is called.
        requestHandler.addListener(pendingRequest = new LevelRequest(this, floor != null ? floor.getId() : null));
        requestHandler.request(reference, null, floor);
    }
}
