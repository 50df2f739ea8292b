/*
 * Draws a bitmap on the map at a location's geo position and chooses that bitmap from the params
 * attached to the location. The constructor takes the title, z-index and first icon from the
 * primary params. The overlay draws the current icon only while the marker is visible. refresh
 * chooses the icon again after additionalParams change and then invalidates the map component.
 * Removal goes through the component and is keyed by the primary params' location.
 */
package talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import java.util.LinkedList;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.LocationParams;
import de.talnolor.utils.GraphicUtils;

/**
 * Marker of a location on the vendor map. The same location may be added with further params
 * (additionalParams); the icon of the params with the highest icon priority is shown.
 */
public final class LocationMarker extends MarkerMapEntry {
    public LinkedList<LocationParams> additionalParams;
    private final Point point = new Point();

    public LocationMarker(LocationParams params, Bitmap icon, HaconMapComponent component) {
        super(component);
        this.locationParams = params;
        this.icon = icon;
        this.title = params.getTitle();
        this.zIndex = params.getZIndex();
    }

    @Override
    protected MapOverlay createOverlay(Context context) {
        MapOverlay overlay = new MarkerOverlay() {
            @Override
            public void draw(Canvas canvas, MapView mapView) {
                if (visible) {
                    drawBitmap(canvas, mapView, icon, getPosition(), point);
                }
            }
        };
        overlay.zIndex = zIndex;
        return overlay;
    }

    /** Shows the icon of the params with the highest icon priority. */
    public void refresh(Context context) {
        LocationParams top = locationParams;
        if (additionalParams != null) {
            for (LocationParams params : additionalParams) {
                // Only a strictly higher priority wins, so on a tie the primary params, or the
                // earlier additional entry, stay. Example: primary 2, additional 5 and then 5
                // gives the first 5.
                if (params.getIconPriority() > top.getIconPriority()) {
                    top = params;
                }
            }
        }
        // A ready bitmap wins over a resource id. With neither, or with a resource but no context,
        // the previous icon stays.
        if (top.getBitmap() != null) {
            icon = top.getBitmap();
        } else if (top.getResource() != 0 && context != null) {
            icon = GraphicUtils.getBitmapOrNull(context, top.getResource());
        }
        component.invalidate();
    }

    public void removeLocationParams(Context context, LocationParams params) {
        // refresh runs only when the params were in the list. The primary params are not removed
        // here.
        if (additionalParams != null && additionalParams.remove(params)) {
            refresh(context);
        }
    }

    @Override
    protected GeoPoint currentPosition() {
        return locationParams.getLocation().getGeoPoint();
    }

    @Override
    public void remove() {
        component.removeMarker(locationParams.getLocation());
    }
}
