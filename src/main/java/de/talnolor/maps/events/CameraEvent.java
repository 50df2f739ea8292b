package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.ZoomPositionBuilder;

/**
 * An interface for camera events related with a map view
 */
public interface CameraEvent {

    /**
     * Get the geographical point at which the camera of the map is centered to
     *
     * @return The geographically center point which is currently focused on the map
     */
    GeoPoint getCenter();

    /**
     * Get the current zoom level.
     *
     * @return The current zoom level as float. It will be null if the project's map implementation doesn't support zoom levels.
     */
    Float getZoom();

    /**
     * Get the bearing angle
     *
     * @return The current bearing as float. It will be null if the project's map implementation doesn't support panning.
     */
    Float getBearing();

    /**
     * Get the tilt angle
     *
     * @return The current tilt as float. It will be null if the project's map implementation doesn't support 3D view styles.
     */
    Float getTilt();

    /**
     * Return the camera bounds, if available
     *
     * @return the camera bounds, or null, if not available
     */
    GeoPoint[] getBounds();

    /**
     * Marks if this event has been animated
     *
     * @return true, if camera change is animated, false otherwise
     */
    boolean isAnimated();

    /**
     * Create a ZoomPositionBuilder as a snapshot of this events camera position
     *
     * @return a zoom position builder with the same modifications this event was called with
     */
    ZoomPositionBuilder toZoomPositionBuilder();

    /**
     * True if the camera change came from a user gesture rather than from code; a wording inferred
     * from the name, since no caller shows its use.
     */
    boolean getUserInteraction();
}
