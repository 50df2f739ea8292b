/*
 * Holds every marker setting in its own fields and copies each setter's value onto the Google
 * Marker when one exists. Settings made before addToMap or after markInvalid are therefore kept,
 * and the next addToMap uses them. Subclasses supply the icon choice, arrow, info label and
 * selection behaviour by overriding the members shown here.
 */
package talnolor;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.utils.GraphicUtils;

/**
 * A marker of the Google map component. It keeps its settings and copies each change to the Google
 * marker once it was added to a map. The component counts how often the marker was added
 * (attachCount) and keeps it while it is persistent, part of shown map data, or added more often
 * than removed.
 */
public abstract class GoogleMapMarker implements MapMarker {
    /**
     * Gives setIcon(int) its context and lets subclasses remove themselves from the component.
     */
    public final GoogleMapComponent mapComponent;
    /** The marker drawn on the Google map; null until added to a map. */
    public Marker googleMarker;
    /**
     * Starts at 1, so a new marker counts as attached once; GoogleLocationMarker refreshes its
     * icon only while this is above zero.
     */
    public int attachCount = 1;
    /**
     * Only stored and read back here; nothing in this class acts on it.
     */
    public boolean inMapData;
    public boolean persistent;
    public boolean selected;
    protected GeoPoint position;
    protected String title;
    protected Bitmap icon;
    /**
     * The default anchor 0.5/0.5 centres the icon on the position; alpha 1 is fully opaque.
     */
    protected float anchorX = 0.5f;
    protected float anchorY = 0.5f;
    protected boolean flat;
    protected boolean visible = true;
    protected boolean draggable;
    protected float alpha = 1f;
    protected float rotation;
    protected float zIndex;

    protected GoogleMapMarker(Bitmap icon, GoogleMapComponent mapComponent, GeoPoint position, String title) {
        this.icon = icon;
        this.mapComponent = mapComponent;
        this.position = position;
        this.title = title;
    }

    /** Adds the marker to the map with its current settings. */
    public void addToMap(GoogleMap map) {
        // Reads the position through getPosition, so a subclass can give a computed one; a null
        // position is placed at 0,0.
        MarkerOptions options = new MarkerOptions()
                .position(toLatLng(getPosition()))
                .title(title)
                .anchor(anchorX, anchorY)
                .flat(flat)
                .visible(visible)
                .draggable(draggable)
                .alpha(alpha)
                .rotation(rotation)
                .zIndex(zIndex);
        // Without a bitmap the Maps SDK draws its default marker.
        if (icon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        googleMarker = map.addMarker(options);
    }

    /** The marker is no longer valid for its map: it is taken off the map. */
    public void markInvalid() {
        // Only the Google marker is dropped; the fields stay, so a later addToMap draws the marker
        // again with the same settings.
        if (googleMarker != null) {
            googleMarker.remove();
            googleMarker = null;
        }
    }

    protected static LatLng toLatLng(GeoPoint point) {
        // A null point becomes 0,0 instead of failing.
        return point == null ? new LatLng(0, 0) : new LatLng(point.getLatitude(), point.getLongitude());
    }

    @Override
    public boolean isFlat() {
        return flat;
    }

    @Override
    public void setFlat(boolean flat) {
        this.flat = flat;
        if (googleMarker != null) {
            googleMarker.setFlat(flat);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (googleMarker != null) {
            googleMarker.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setPosition(GeoPoint position) {
        this.position = position;
        // A null position is stored, but the Google marker stays where it was.
        if (googleMarker != null && position != null) {
            googleMarker.setPosition(toLatLng(position));
        }
    }

    @Override
    public GeoPoint getPosition() {
        return position;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (googleMarker != null) {
            googleMarker.setAlpha(alpha);
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        if (googleMarker != null) {
            googleMarker.setRotation(rotation);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (googleMarker != null) {
            googleMarker.setZIndex(zIndex);
        }
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setIcon(int resId) {
        // If the bitmap cannot be loaded, the stored icon becomes null while the Google marker
        // keeps its current image.
        setIcon(GraphicUtils.getBitmapOrNull(mapComponent.requireContext(), resId));
    }

    @Override
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        // A null icon is stored but not passed on, so the drawn icon stays unchanged.
        if (googleMarker != null && icon != null) {
            googleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }
    }

    @Override
    public void setArrow(Bitmap arrow) {
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (googleMarker != null) {
            googleMarker.setAnchor(anchorX, anchorY);
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (googleMarker != null) {
            googleMarker.setTitle(title);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setInMapData(boolean inMapData) {
        this.inMapData = inMapData;
    }

    @Override
    public boolean isInMapData() {
        return inMapData;
    }

    @Override
    public int getHitCount() {
        // The hit count is the attach count itself, so add and remove move the same counter that
        // starts at 1.
        return attachCount;
    }

    @Override
    public void addHitCount() {
        attachCount++;
    }

    @Override
    public void removeHitCount() {
        attachCount--;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        if (googleMarker != null) {
            googleMarker.setDraggable(draggable);
        }
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
