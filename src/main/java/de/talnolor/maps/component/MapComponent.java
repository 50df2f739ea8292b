package de.talnolor.maps.component;

import android.graphics.Point;

import androidx.fragment.app.Fragment;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.data.MapGeometry;
import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.MapShape;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.listener.MapEventCallback;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.pojo.MapMode;

import java.util.List;

/**
 * Base interface for a map component rendering a map.
 */
public interface MapComponent {

    /**
     * Fragment argument keys; the full names keep them unique across bundles.
     */
    String ARG_ROTATION_ENABLED = "de.talnolor.android.arguments.ROTATION_ENABLED";
    String ARG_TILT_ENABLED = "de.talnolor.android.arguments.TILT_ENABLED";
    /**
     * Keys under which padding and camera state are saved and restored; writer and reader must use
     * the same key.
     */
    String BUNDLE_PADDING_LEFT = "padding.left";
    String BUNDLE_PADDING_TOP = "padding.top";
    String BUNDLE_PADDING_RIGHT = "padding.right";
    String BUNDLE_PADDING_BOTTOM = "padding.bottom";
    String BUNDLE_CAMPOS = "campos";
    String BUNDLE_CAMPOS_LATITUDE = "campos.latitude";
    String BUNDLE_CAMPOS_LONGITUDE = "campos.longitude";
    String BUNDLE_CAMPOS_ZOOM = "campos.zoom";
    String BUNDLE_CAMPOS_TILT = "campos.tilt";
    String BUNDLE_CAMPOS_BEARING = "campos.bearing";
    String BUNDLE_CAMPOS_BOUNDS = "campos.bounds";
    /**
     * Map mode is stored under "campos.type", not a key named after the mode.
     */
    String BUNDLE_CAMPOS_MAP_MODE = "campos.type";


    /**
     * Gets the underlying fragment of the map component.
     *
     * @return the map fragment.
     */

    Fragment getMapFragment();

    /**
     * Configures the map component.
     *
     * @param configuration the configuration of this map.
     */
    void configure(MapConfiguration configuration);

    /**
     * Adds a marker for the given location to the map component.
     *
     * @param location the location to be added.
     * @return the marker object which is used on the map.
     */
    MapMarker addMarker(LocationParams location);

    /**
     * Adds a nearby journey marker to the map component.
     *
     * @param journey the journey to be added.
     * @return the marker object which is used on the map.
     */
    MapMarker addMarker(final NearbyJourneyParams journey);

    /**
     * Gets a list of all added locations.
     *
     * @return list of the locations
     */
    List<Location> getAddedLocations();

    /**
     * Removes a location from the map component.
     *
     * @param location the location to be removed.
     */
    void removeMarker(Location location);

    /**
     * Used to change the camera position and zoomlevel of the map component based on a zoompositionBuilder.
     *
     * @param zoomPositionBuilder a builder that is used to set the zoom-level and position for the map component.
     */
    void zoom(ZoomPositionBuilder zoomPositionBuilder);

    /**
     * Resets the viewport of the map.
     */
    void resetViewport();

    /**
     * Adds a new shape to the map component.
     *
     * @param shape the shape object which should be added to the map component.
     */
    void addShape(MapShape shape);

    /**
     * Removes a shape object from the map component.
     *
     * @param shape a shape object to be removed.
     */
    void removeShape(MapShape shape);

    /**
     * Sets a boolean for blocking camera move events that come directly from the user.
     *
     * @param blockingCameraInteraction true if the user shall not be able to move the view manually, false else
     */
    void setBlockingCameraInteraction(boolean blockingCameraInteraction);

    /**
     * Get the geopoint that is in the center of the visible region.
     */
    GeoPoint getCenter();

    /**
     * Get the amount of zoom that is currently shown.
     */
    float getZoomLevel();

    /**
     * Inserts a layer into the list of layers to be rendered.
     *
     * @param tileUrlProvider the provider to be added
     */
    void addLayer(TileUrlProvider tileUrlProvider);

    /**
     * Updates an existing layer.
     *
     * @param updatedLayer the updated configuration for an existing layer
     */
    void updateLayer(TileUrlProvider updatedLayer);

    /**
     * Removes the given layer.
     *
     * @param layerToRemove the layer that should be removed.
     */
    void removeLayer(TileUrlProvider layerToRemove);

    /**
     * Sets the maximum bounding box of the map viewport.
     *
     * @param boundingBox the maximum bounding box.
     */
    void setMaxBoundingBox(GeoRect boundingBox);
    /**
     * Returns the box last set by setMaxBoundingBox.
     */
    GeoRect getMaxBoundingBox();

    /**
     * Sets the bounding box the camera initially focuses.
     *
     * @param initialBoundingBox the initial bounding box.
     */
    void setInitialBoundingBox(GeoRect initialBoundingBox);


    /**
     * Sets the padding of the map.
     *
     * @param left    the padding from left
     * @param top     the padding from top
     * @param right   the padding from right
     * @param bottom  the padding from bottom
     */

    void setPadding(int left, int top, int right, int bottom);

    /**
     * Sets the map mode for this map component.
     *
     * @param mapMode the map mode to be set for the map.
     */
    void setMapMode(MapMode mapMode);


    /**
     * Gets the actual mode settings of this map component's map.
     *
     * @return the map mode of this map.
     */
    MapMode getMapMode();

    /**
     * Sets the minimum allowed zoom level for this map component.
     *
     * @param minZoom the minimum zoom allowed for this component
     */
    void setMinZoomLevel(float minZoom);

    /**
     * Sets the maximum allowed zoom level for this map component.
     *
     * @param maxZoom the maximum zoom allowed for this component
     */
    void setMaxZoomLevel(float maxZoom);

    /**
     * Sets a callback to be informed about map events.
     *
     * @param mapCallback the map callback which should be added
     */
    void setMapCallback(MapEventCallback mapCallback);

    /**
     * Enables or disables rotating and tilting of the map.
     */
    void setRotationEnabled(boolean enabled);

    /**
     * Reports the state set by setRotationEnabled.
     */
    boolean isRotationEnabled();

    /**
     * Enables or disables tilt apart from rotation.
     */
    void setTiltEnabled(boolean enabled);

    boolean isTiltEnabled();

    /**
     * @return true if camera interaction by the user is blocked
     */
    boolean isBlockingCameraInteraction();

    //call this method to check if the map is initialized already.
    boolean isMapLoaded();

    //Call this method to enable/disable indoor maps
    void setIndoorEnabled(boolean indoor);

    //call this method to draw a map geometry
    void addMapGeometry(MapGeometry arr);

    //call this method to check if a marker exists on the map
    boolean hasJourneyMarker(MapMarker marker);

    //call this method to remove a drawn map geometry
    void removeMapGeometry(MapGeometry arr);

    //call this method to add map data
    void addMapData(MapData config);

    //call this method to remove map data
    void removeMapData(MapData config);

    //call this method to check if certain map data is available on the map
    boolean hasMapData(MapData config);

    //call this method to remove a journey marker from the map
    void removeMarker(MatchingJourney route);

    /**
     * Runs the task now if the map is loaded, or once loading finishes.
     */
    void runWhenMapIsLoaded(Runnable runnable);
    //for setting alternate my location icon and it's arrow when using compass
    void setAlternateMyLocationIcon(int resource, int arrowResource);

    /**
     * Removes everything the caller added to the map.
     */
    void clear();

    // sets current location enabled
    void setMyLocationEnabled(boolean myLocationEnabled);

    /**
     * Chooses what drives the bearing of the own-location marker.
     */
    void setBearingUpdateMode(BearingUpdateMode bearingUpdateMode);

    /**
     * Converts screen pixels to a geographic point.
     */
    GeoPoint fromPixels(float x, float y);

    /**
     * Converts a geographic point to screen pixels, filling the given Point.
     */
    Point toPixels(GeoPoint location, Point point);
}
