package talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.utils.GraphicUtils;

/**
 * A marker of the vendor map component: a bitmap drawn at a point of the map by an overlay. The
 * component counts how often the marker was added (hitCount) and keeps it while it is persistent,
 * part of shown map data, or added more often than removed.
 */
public abstract class MarkerMapEntry implements MapMarker {
    public final HaconMapComponent component;
    /** The location of a location marker; null for a journey marker. */
    public LocationParams locationParams;
    /** The journey of a journey marker; null for a location marker. */
    public NearbyJourneyParams journeyParams;
    public int hitCount = 1;
    public boolean inMapData;
    public boolean isPersistent;
    /** The point of the icon, relative to its width and height, that sits on the map point. */
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    /** The marker icon, and the arrow drawn under it (journey markers). */
    public Bitmap icon;
    public Bitmap arrow;
    /** A position set on the marker; without one the marker sits where its location or vehicle is. */
    public GeoPoint explicitPosition;
    public String title;
    public float alpha = 1f;
    public float rotation;
    public boolean flat;
    public boolean draggable;
    public boolean markerVisible = true;
    public float zIndex;
    private MapOverlay markerOverlay;
    private boolean selected;
    private LiveMapMarkerInfoBelowDrawer infoBelowDrawer;

    protected MarkerMapEntry(HaconMapComponent component) {
        this.component = component;
    }

    @Override
    public void addHitCount() {
        hitCount++;
    }

    @Override
    public void removeHitCount() {
        hitCount--;
    }

    @Override
    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    /** The overlay drawing the marker; null until the marker was added to a map. */
    public MapOverlay getOverlay() {
        return markerOverlay;
    }

    /** Adds the marker's overlay to the map view (made on the first call). */
    public void addToMap(Context context, MapView mapView) {
        if (markerOverlay == null) {
            markerOverlay = createOverlay(context);
        }
        mapView.layers.add(markerOverlay);
    }

    /** The overlay that draws this marker. */
    protected abstract MapOverlay createOverlay(Context context);

    /** An overlay drawing this marker; a tap on the marker's icon is a tap on the overlay. */
    protected abstract class MarkerOverlay extends MapOverlay {
        @Override
        public boolean onTap(MotionEvent event, MapView mapView) {
            GeoPoint at = getPosition();
            if (icon == null || at == null || !markerVisible) {
                return false;
            }
            Point screen = mapView.projection.project(at, new Point());
            float left = screen.x - anchorX * icon.getWidth();
            float top = screen.y - anchorY * icon.getHeight();
            return event.getX() >= left && event.getX() <= left + icon.getWidth()
                    && event.getY() >= top && event.getY() <= top + icon.getHeight();
        }
    }

    /** The marker is no longer valid for its map; its overlay stops drawing. */
    public void markInvalid() {
        if (markerOverlay != null) {
            markerOverlay.invalidate();
        }
    }

    /** Draws the bitmap with its anchor on the geo point. */
    protected void drawBitmap(Canvas canvas, MapView mapView, Bitmap bitmap, GeoPoint at, Point reuse) {
        if (bitmap == null || at == null || !markerVisible) {
            return;
        }
        Point screen = mapView.projection.project(at, reuse);
        android.graphics.Paint paint = null;
        if (alpha < 1f) {
            paint = new android.graphics.Paint();
            paint.setAlpha(Math.round(alpha * 255));
        }
        if (rotation != 0f) {
            canvas.save();
            canvas.rotate(rotation, screen.x, screen.y);
        }
        canvas.drawBitmap(bitmap, screen.x - anchorX * bitmap.getWidth(), screen.y - anchorY * bitmap.getHeight(), paint);
        if (rotation != 0f) {
            canvas.restore();
        }
        if (infoBelowDrawer != null && !infoBelowDrawer.isEmpty()) {
            infoBelowDrawer.draw(canvas, new Point(screen.x, Math.round(screen.y + (1f - anchorY) * bitmap.getHeight())));
        }
    }

    /** Where the marker is drawn now. */
    protected abstract GeoPoint currentPosition();

    @Override
    public boolean isFlat() {
        return flat;
    }

    @Override
    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    @Override
    public void setVisible(boolean visible) {
        markerVisible = visible;
        component.invalidate();
    }

    @Override
    public boolean isVisible() {
        return markerVisible;
    }

    @Override
    public void setPosition(GeoPoint position) {
        explicitPosition = position;
        component.invalidate();
    }

    @Override
    public GeoPoint getPosition() {
        return explicitPosition != null ? explicitPosition : currentPosition();
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        component.invalidate();
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        component.invalidate();
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (markerOverlay != null) {
            markerOverlay.zIndex = zIndex;
        }
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setIcon(int resId) {
        setIcon(GraphicUtils.getBitmapOrNull(component.requireContext(), resId));
    }

    @Override
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        component.invalidate();
    }

    @Override
    public void setArrow(Bitmap arrow) {
        this.arrow = arrow;
        component.invalidate();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public LocationParams getLocationParams() {
        return locationParams;
    }

    @Override
    public NearbyJourneyParams getJourneyParams() {
        return journeyParams;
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
        return hitCount;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer infoBelowDrawer) {
        this.infoBelowDrawer = infoBelowDrawer;
        component.invalidate();
    }

    @Override
    public void setAdditionalInfosBelowVisible(int mapFeatures, Context context) {
        setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer.getInstance(this, mapFeatures, context, infoBelowDrawer));
    }

    @Override
    public LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer() {
        return infoBelowDrawer;
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        this.selected = selected;
        component.invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
