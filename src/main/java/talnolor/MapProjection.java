package talnolor;

import android.graphics.Point;
import android.graphics.Rect;

import de.talnolor.data.GeoPoint;

/**
 * Spherical Mercator projection of a tiled map. World pixel coordinates have their origin at the
 * map's centre (latitude 0, longitude 0); at zoom level z the world is {@code tileSize << z} pixels
 * wide and high. Screen coordinates are world coordinates less the top left corner of
 * {@link #getBounds(Rect)}, the visible area in world pixels at the current zoom.
 */
public abstract class MapProjection {

    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;

    /**
     * Side of one tile in pixels.
     */
    public final int tileSize;

    protected MapProjection(int tileSize) {
        this.tileSize = tileSize;
    }

    /**
     * @return the visible area in world pixels at the current zoom
     */
    public abstract Rect getBounds(Rect rect);

    public abstract int getZoomLevel();

    /**
     * @return side of the whole map in pixels at the zoom level
     */
    public int getMapSize(int zoom) {
        return tileSize << zoom;
    }

    /**
     * @return the tile size scaled up to the zoom level, the side of the whole map in pixels
     */
    public int getScaledTileSize(int zoom) {
        return getMapSize(zoom);
    }

    /**
     * @return the world pixel coordinates of the point at the zoom level
     */
    public Point toPixels(GeoPoint point, int zoom) {
        return new Point((int) Math.round(toPixelX(zoom, point.getLongitude())), (int) Math.round(toPixelY(zoom, point.getLatitude())));
    }

    /**
     * @return the world pixel x of the longitude at the zoom level, unrounded
     */
    public double toPixelX(int zoom, double longitude) {
        return longitude / 360.0 * getMapSize(zoom);
    }

    /**
     * @return the world pixel y of the latitude at the zoom level, unrounded
     */
    public double toPixelY(int zoom, double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double mercY = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return -mercY / (2 * Math.PI) * getMapSize(zoom);
    }

    /**
     * @return the screen pixel coordinates of the point at the current zoom, in reuse if given
     */
    public Point toPixels(GeoPoint point, Point reuse) {
        Point world = toPixels(point, getZoomLevel());
        Rect bounds = getBounds(null);
        Point out = reuse != null ? reuse : new Point();
        out.set(world.x - bounds.left, world.y - bounds.top);
        return out;
    }

    /**
     * Same as {@link #toPixels(GeoPoint, Point)}.
     */
    public Point project(GeoPoint point, Point reuse) {
        return toPixels(point, reuse);
    }

    /**
     * @return the point at the screen pixel coordinates, for the current zoom
     */
    public GeoPoint fromPixels(float x, float y) {
        return fromPixels(x, y, getZoomLevel());
    }

    /**
     * @return the point at the screen pixel coordinates, for the zoom level
     */
    public GeoPoint fromPixels(float x, float y, int zoom) {
        Rect bounds = getBounds(null);
        // the bounds are kept in world pixels of the current zoom; scale them to the zoom asked for
        int shift = zoom - getZoomLevel();
        double left = shift >= 0 ? (double) bounds.left * (1 << shift) : (double) bounds.left / (1 << -shift);
        double top = shift >= 0 ? (double) bounds.top * (1 << shift) : (double) bounds.top / (1 << -shift);
        return worldToGeo(left + x, top + y, zoom);
    }

    /**
     * @return how many pixels the distance covers at the current zoom, at the latitude of the
     * centre of the visible area
     */
    public float metersToPixels(float meters) {
        int zoom = getZoomLevel();
        Rect bounds = getBounds(null);
        GeoPoint center = worldToGeo(bounds.exactCenterX(), bounds.exactCenterY(), zoom);
        double metersPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(center.getLatitude())) / getMapSize(zoom);
        return (float) (meters / metersPerPixel);
    }

    private GeoPoint worldToGeo(double x, double y, int zoom) {
        double mapSize = getMapSize(zoom);
        double lon = x / mapSize * 360.0;
        double mercY = -y / mapSize * 2 * Math.PI;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(mercY)) - Math.PI / 2);
        return new GeoPoint(lat, Math.max(-180.0, Math.min(180.0, lon)));
    }
}
