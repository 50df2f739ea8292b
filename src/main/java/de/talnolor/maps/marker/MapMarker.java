package de.talnolor.maps.marker;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;

/**
 * Marker for map objects
 */
public interface MapMarker {

    /**
     * Show the train number below the marker.
     *
     * @see #setAdditionalInfosBelowVisible(int, Context)
     */
    int SHOW_ADDITIONAL_INFO_TRAINNUMBER = 1;

    /**
     * Show the realtime information below the marker.
     *
     * @see #setAdditionalInfosBelowVisible(int, Context)
     */
    int SHOW_ADDITIONAL_INFO_REALTIME = 2;

    /**
     * Sets the drawer for the info shown below the marker.
     *
     * @param infoBelowDrawer info drawer
     */
    void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer infoBelowDrawer);

    /**
     * Sets which additional infos below the marker are visible.
     *
     * @param mapFeatures combination of the SHOW_ADDITIONAL_INFO_* flags
     * @param context     context of the application
     */
    void setAdditionalInfosBelowVisible(int mapFeatures, Context context);

    /**
     * get the used info drawable for the marker.
     *
     * @return info drawable
     */
    LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer();

    /**
     * Sets whether the map marker is selected.
     *
     * @param selected selected or not
     * @param context  context of the application
     */
    void setSelected(boolean selected, Context context);

    /**
     * Returns whether or not the marker is currently selected.
     *
     * @return <tt>true</tt> if the marker is selected.
     */
    boolean isSelected();

    /**
     * Removes the marker from the map it was added to.
     */
    void remove();

    /**
     * Returns whether or not the marker is flat.
     *
     * @return <tt>true</tt> when this marker is flat against the map
     */
    boolean isFlat();

    /**
     * Sets whether or not this marker is flat against the map.
     */
    void setFlat(boolean flat);

    /**
     * Set whether or not to show this marker.
     *
     * @param visible visible
     */
    void setVisible(boolean visible);

    /**
     * set position of the marker
     *
     * @param position geo point
     */
    void setPosition(GeoPoint position);

    /**
     * Set transparency level for the marker.
     */
    void setAlpha(float alpha);

    /**
     * Set rotation for the marker in degrees.
     */
    void setRotation(float rotation);

    /**
     * Will set the z-index of this marker to be of this value.
     *
     * @param zIndex z index to set
     */
    void setZIndex(float zIndex);

    /**
     * Get the z stacking index of the marker.
     *
     * @return zIndex
     */
    float getZIndex();

    /**
     * Set marker icon with given resource id.
     *
     * @param resId resource id
     */
    void setIcon(int resId);

    /**
     * Set the icon of this marker to the given bitmap.
     */
    void setIcon(Bitmap icon);

    /**
     * Set the arrow icon of this marker to the given bitmap.
     */
    void setArrow(Bitmap arrow);

    /**
     * set the anchor of the icon bitmap.
     *
     * @param anchorX x-coord
     * @param anchorY y-coord
     */
    void setAnchor(float anchorX, float anchorY);

    /**
     * Returns the position of this marker.
     */
    GeoPoint getPosition();

    /**
     * Sets the title for this marker.
     */
    void setTitle(String title);

    /**
     * Gets the title for this marker.
     */
    String getTitle();

    /**
     * returns whether the marker should currently be visible
     *
     * @return true when the marker can be displayed
     */
    boolean isVisible();

    /**
     * @return the currently used filter location params
     */
    LocationParams getLocationParams();

    /**
     * @return the currently used filter journey params
     */
    NearbyJourneyParams getJourneyParams();

    /**
     * @see #isInMapData()
     */
    void setInMapData(boolean inMapData);

    /**
     * returns whether this marker is currently displayed in the map data
     *
     * @return true when the marker is currently displayed
     */
    boolean isInMapData();

    /**
     * returns the hit count of this marker
     *
     * @return the hit count
     */
    int getHitCount();

    /**
     * increases the hit count by one
     */
    void addHitCount();

    /**
     * reduces the hit count by one
     */
    void removeHitCount();

    /**
     * Set draggable state for the marker.
     *
     * @param draggable if true, the marker can be dragged
     */
    void setDraggable(boolean draggable);

    /**
     * Get the draggable state of the marker.
     *
     * @return true if the marker can be dragged
     */
    boolean isDraggable();
}
