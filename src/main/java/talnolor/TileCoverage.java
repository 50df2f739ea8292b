/*
 * Computes which map tiles cover the visible, possibly rotated, view area and caches them until
 * needsRecompute is set again. getTiles projects the four screen corners, widens them by half a
 * tile, undoes the rotation, converts them to tile indices and clamps those to the map. markLine
 * and markCell rasterise the outline of that quadrilateral into a boolean grid, each column is
 * filled between its first and last marked cell, and every marked cell becomes a TileCoordinate. A
 * non-empty image suffix yields suffixed copies of the cached tiles.
 */
package talnolor;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.Scroller;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

import java.util.ArrayList;
import java.util.List;

public final class TileCoverage {

    public float scale = 1f;
    public float offsetX = 0, offsetY = 0;
    /**
     * Degrees by which getTiles rotates the corners back around the screen centre point.
     */
    public float rotation = 0;
    public Point centerPoint;
    /**
     * Only getTiles clears this flag, so it has to be set true again whenever the map view
     * changes, or stale cached tiles are returned.
     */
    public boolean needsRecompute = true;
    /**
     * Cached result of the last recomputation, holding TileCoordinate entries with an empty
     * suffix.
     */
    public ArrayList tiles;
    public android.graphics.Matrix matrix = new android.graphics.Matrix();
    public MapView mapView;
    public Scroller scroller;

    public TileCoverage(MapView mapView, Scroller scroller) {
        this.mapView = mapView;
        this.scroller = scroller;
    }

    /**
     * Markiert eine Linie zwischen den To-Werten in dem boolean-Array.
     *
     * @param x0    From X,
     * @param y0    From Y,
     * @param x1    To X,
     * @param y1    To Y,
     * @param array boolean-Array in das dieser Line-Drawer arbeitet
     * @param ox    X-Offset im Array, Statischer Wert.
     * @param oy    Y-Offset im Array, Statischer Wert.
     */
    public static void markLine(int x0, int y0, int x1, int y1, boolean[][] array, int ox, int oy) {
        // Bresenham line stepping. Tracing (0,0) to (3,1): dx 3, dy 1, err 2; the steps mark
        // (0,0), (1,0), (2,1) and (3,1), moving in y only when e2 < dx.
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        int err = dx - dy;

        // Each pass moves x0 or y0 toward its end point, so the loop ends, and both end points are
        // marked.
        while (true) {
            markCell(array, x0, y0, ox, oy);
            if (x0 == x1 && y0 == y1) {
                break;
            }
            int e2 = 2 * err;
            if (e2 > -dy) {
                err = err - dy;
                x0 = x0 + sx;
            }
            if (e2 < dx) {
                err = err + dx;
                y0 = y0 + sy;
            }
        }
    }

    /**
     * Aktiviert die Zelle in dem boolean-Array.
     *
     * @param array boolean-Array in das dieser Line-Drawer arbeitet
     * @param x     To X,
     * @param y     To Y,
     * @param ox    X-Offset im Array, Statischer Wert.
     * @param oy    Y-Offset im Array, Statischer Wert.
     */
    public static void markCell(boolean[][] array, int x, int y, int ox, int oy) {
        // Cells that fall outside the array after the offset is subtracted are skipped silently,
        // so callers may pass unclamped coordinates; the array is indexed [x][y].
        x = x - ox;
        y = y - oy;
        if (x >= 0 && y >= 0) {
            if (x < array.length) {
                if (y < array[x].length) {
                    array[x][y] = true;
                }
            }
        }
    }

    /**
     * Returns the list of visible tiles, using the given image suffix if it is not empty.
     *
     * @return a list of tiles
     */
    public List<TileCoordinate> getTiles(String tileImageSuffix) {
        if (needsRecompute ) {
            // only computet relatively expensive formular if the context has been changed since the last call to this method
            MapView.ViewProjection projection = mapView.projection;
            int currentZoom = projection.getZoomLevel();
            int width = mapView.getWidth();
            int height = mapView.getHeight();
            // Half the map's pixel size at the current zoom, used in the translation applied to
            // all corner points.
            int tempSide = projection.getMapSize(currentZoom) >> 1;
            GeoPoint currentCenterGeoPoint = mapView.getCenter();
            Rect boundingBox = mapView.getBounds(null);
            Point normalCenterPoint = projection.toPixels(currentCenterGeoPoint, null);
            // The centre point is shifted by the bounds' top-left corner and kept in centerPoint.
            normalCenterPoint.offset(boundingBox.left, boundingBox.top);
            centerPoint = normalCenterPoint;
            android.graphics.Matrix normalMatrix = new android.graphics.Matrix();
            // Translates by half the map size plus the bounds' top-left corner; the corners and
            // the centre are both mapped through this matrix before tiling.
            normalMatrix.setTranslate(tempSide + boundingBox.left, tempSide + boundingBox.top);
            // Each screen corner is turned into a geographic point and back into projected pixels.
            Point normalOnScreenTopLeft = projection.toPixels(projection.fromPixels(0, 0), null);
            Point normalOnScreenBottomLeft = projection.toPixels(projection.fromPixels(0, height), null);
            Point normalOnScreenTopRight =  projection.toPixels(projection.fromPixels(width, 0), null);
            Point normalOnScreenBottomRight = projection.toPixels(projection.fromPixels(width, height), null);
            Point onScreenTopLeft = normalOnScreenTopLeft;
            Point onScreenBottomLeft = normalOnScreenBottomLeft;
            Point onScreenTopRight = normalOnScreenTopRight;
            Point onScreenBottomRight = normalOnScreenBottomRight;
            // Corners are pushed outward by half a tile (top-left up and left, bottom-right down
            // and right, and so on), so tiles only partly on screen are included.
            final float error = 0.5f * projection.tileSize;
            float mapped[] = new float[]{
                    onScreenTopLeft.x - error, onScreenTopLeft.y - error,
                    onScreenTopRight.x + error, onScreenTopRight.y - error,
                    onScreenBottomRight.x + error, onScreenBottomRight.y + error,
                    onScreenBottomLeft.x - error, onScreenBottomLeft.y + error
            };
            // Half of the corner box's width and height, then translated by the same matrix,
            // serves as the pivot for undoing the rotation.
            float screenCenter[] = new float[]{
                        ((onScreenTopRight.x - onScreenTopLeft.x) / 2f),
                        ((onScreenBottomLeft.y - onScreenTopLeft.y) / 2f)
            };
            normalMatrix.mapPoints(mapped);
            normalMatrix.mapPoints(screenCenter);
            android.graphics.Matrix reverseRotation = new android.graphics.Matrix();
            // Rotating by the negative angle takes the four widened corners back into unrotated
            // tile space.
            reverseRotation.setRotate(rotation * -1f, screenCenter[0], screenCenter[1]);
            reverseRotation.mapPoints(mapped);
            final float tileSize = projection.tileSize;
            // Float division then an int cast truncates toward zero; with 256-pixel tiles, 700
            // gives tile 2 and -10 gives tile 0.
            Point normalizedTopLeft = new Point((int) (mapped[0] / tileSize), (int) (mapped[1] / tileSize));
            Point normalizedBottomLeft = new Point((int) (mapped[6] / tileSize), (int) (mapped[7] / tileSize));
            Point normalizedTopRight = new Point((int) (mapped[2] / tileSize), (int) (mapped[3] / tileSize));
            Point normalizedBottomRight = new Point((int) (mapped[4] / tileSize), (int) (mapped[5] / tileSize));
            // Tile ranges are clamped to 0 and mapSize / tileSize - 1; with a 1024-pixel map and
            // 256-pixel tiles the largest index is 3.
            int minX = Math.max(Math.min(
                    Math.min(
                            Math.min(normalizedTopLeft.x, normalizedTopRight.x),
                            normalizedBottomLeft.x),
                        normalizedBottomRight.x),
                    0);
            int maxX = Math.min(
                    Math.max(
                            Math.max(
                                    Math.max(normalizedTopLeft.x, normalizedTopRight.x),
                                    normalizedBottomLeft.x),
                                normalizedBottomRight.x),
                            projection.getMapSize(currentZoom) / projection.tileSize - 1
                );
            int minY = Math.max(Math.min(
                    Math.min(
                            Math.min(normalizedTopLeft.y, normalizedTopRight.y),
                            normalizedBottomLeft.y),
                        normalizedBottomRight.y),
                    0);
            int maxY = Math.min(
                    Math.max(
                            Math.max(
                                    Math.max(normalizedTopLeft.y, normalizedTopRight.y),
                                    normalizedBottomLeft.y),
                                normalizedBottomRight.y),
                            projection.getMapSize(currentZoom) / projection.tileSize - 1
                );
            // stellt ein Array da, in dem jede (aufgerundete )Kachel markiert wird, die im Sichtfeld liegt
            boolean tileArray[][] = new boolean[maxX - minX + 2][maxY - minY + 2];
            // markiere die Ränder
            markCell(tileArray, normalizedTopLeft.x, normalizedTopLeft.y, minX, minY);
            // The grid is two cells larger than the clamped range in each direction; a corner
            // outside it is dropped by markCell, while the lines still mark the cells they cross
            // inside it.
            markCell(tileArray, normalizedBottomLeft.x, normalizedBottomLeft.y, minX, minY);
            markCell(tileArray, normalizedTopRight.x, normalizedTopRight.y, minX, minY);
            markCell(tileArray, normalizedBottomRight.x, normalizedBottomRight.y, minX, minY);
            // verbinde die Ränder mit einer Linie
            markLine(normalizedTopRight.x, normalizedTopRight.y, normalizedTopLeft.x, normalizedTopLeft.y, tileArray, minX, minY);
            // The four lines trace the closed outline of the quadrilateral in tile space.
            markLine(normalizedTopLeft.x, normalizedTopLeft.y, normalizedBottomLeft.x, normalizedBottomLeft.y, tileArray, minX, minY);
            markLine(normalizedBottomLeft.x, normalizedBottomLeft.y, normalizedBottomRight.x, normalizedBottomRight.y, tileArray, minX, minY);
            markLine(normalizedBottomRight.x, normalizedBottomRight.y, normalizedTopRight.x, normalizedTopRight.y, tileArray, minX, minY);
            // überall wo kein Rand ist eintragen, Richtung von Oben nach Unten
            for (int i = 0; i < tileArray.length; i++) {
                // A column with no marked cell keeps starty 0 and endy at its last index, so it is
                // filled completely.
                int starty = 0;
                int endy = tileArray[i].length - 1;
                for (int a = 0; a < tileArray[i].length; a++) {
                    if (tileArray[i][a]) {
                        starty = a;
                        break;
                    }
                }
                for (int a = endy; a >= starty; a--) {
                    if (tileArray[i][a]) {
                        endy = a;
                        break;
                    }
                }
                for (int a = starty; a <= endy; a++) {
                    tileArray[i][a] = true;
                }
            }
            // Lad alle Kacheln, die im Array markiert sind
            ArrayList tileList = new ArrayList();
            // Only indices inside the clamped range are read, so the two extra cells per direction
            // never become tiles.
            for (int a = minX; a <= maxX; a++) {
                for (int b = minY; b <= maxY; b++) {
                    if (tileArray[a - minX][b - minY]) {
                        tileList.add(new TileCoordinate(currentZoom, a, b, ""));
                    }
                }
            }
            tiles = tileList;
            // unnecessary to recompute tile every time if the mapcontext wasn't changed anyway
            needsRecompute = false;
        }
        // tileImageSuffix must not be null. Without a suffix the cached list itself is returned,
        // so changes by the caller alter the cache.
        if (!tileImageSuffix.isEmpty()) {
            ArrayList<TileCoordinate> suffixedTiles =
                    new ArrayList<>();
            for (int i = 0; i < tiles.size(); i++) {
                TileCoordinate tile = (TileCoordinate) tiles.get(i);
                TileCoordinate userTile = new TileCoordinate(tile.zoom, tile.x, tile.y, tileImageSuffix);
                suffixedTiles.add(userTile);
            }
            return suffixedTiles;
        } else {
            return tiles;
        }
    }
}
