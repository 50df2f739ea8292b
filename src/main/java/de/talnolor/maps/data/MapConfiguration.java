package de.talnolor.maps.data;

import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.pojo.WalkCircleConf;

import java.util.List;

/**
 * Read-only settings that decide which map features, modes and areas are offered.
 */
public interface MapConfiguration {

    String getName();

    String getKey();

    /**
     * Code saved with persisted map settings; isCompatibleVersion decides whether saved settings
     * can be reused.
     */
    String getPersistenceVersionCode();

    boolean isCompatibleVersion(String versionCode);

    /**
     * The default mode may differ by theme, so the theme name is passed in.
     */
    MapMode getDefaultMapMode(String theme);

    BoundingBox getBoundingBox();

    /**
     * Outer limit the camera may move within, apart from the initial box.
     */
    BoundingBox getBoundingBoxMax();

    WalkCircleConf getWalkCircles();

    boolean getShowFavorites();

    boolean getShowTakeMeThere();

    List<MapMode> getMapModes();

    LiveMap getLiveMapConfiguration();

    MobilityMap getMobilityMapConfiguration();

    Reachability getReachability();

    NetworkHaitiLayer getNetworkLayer();

    /**
     * When false, map settings last only for the session.
     */
    boolean getSaveSettingsPersistent();

    boolean isQrCodeEnabled();

    boolean isSettingsScreenEnabled();

    boolean isLongClickEnabled();

    boolean isRotationEnabled();

    boolean isTiltEnabled();

    boolean isExternalProductFilterEnabled();

    /**
     * Shows the bounding box in the map as an outline of the area.
     *
     * @return true if the bounding box shall be shown, false if not.
     */
    boolean isShowBoundingBoxEnabled();

    /**
     * @return true if the list flyout shall be shown, false else.
     */
    boolean isShowListFlyoutEnabled();

    /**
     * @return true if the camera shall initially zoom to the current position, false else.
     */

    boolean isInitialZoomCurrentPositionEnabled();

    /**
     * @return true if the current position shall be enabled, else false.
     */

    boolean isCurrentPositionEnabled();

    /**
     * @return true if location search shall be enabled.
     */
    boolean isLocationSearchEnabled();

    /**
     * Flyout start state for backends older than the version named here.
     */
    boolean isFlyoutsInitiallyExpandedEnabledPreHci150();

    boolean isQuickWalkButtonEnabled();

    boolean isMaterialSwitcherEnabled();

    boolean isTripSearchEnabled();

    boolean isBookTaxiEnabled();
}
