/*
 * Draws a map layer made of tiles. The viewport supplies the visible tile coordinates. For each
 * tile inside the zoom level's grid, the provider's bitmap is scaled into the tile's square. A
 * missing tile falls back to the matching part of a cached tile from up to three lower zoom
 * levels, and then to the zoom 0 tile. Before drawing, the memory cache is enlarged to hold all
 * visible tiles when the heap has room; otherwise the disk cache is turned on. The canvas is
 * scaled and rotated for the viewport and restored afterwards.
 */
package talnolor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.talnolor.haconmap.view.MapView;

import java.util.List;

public final class TileOverlay extends MapOverlay {
    /**
     * One target rectangle reused for every tile. It is set again for each tile before being
     * shifted in place.
     */
    public final Rect clipRect = new Rect();
    public final Paint paint = new Paint();
    public final MapTileProviderBase tileLayer;
    public final TileCoverage viewport;
    /**
     * Half the scaled tile size at the current zoom. It is subtracted on both axes from every tile
     * rectangle before drawing.
     */
    public int tileOffset;

    public TileOverlay(MapTileProviderBase tileLayer, TileCoverage mapState) {
        this.tileLayer = tileLayer;
        try {
            // Turns the layer opacity fraction into a 0 to 255 alpha, where the cast cuts off the
            // fraction. Example: 0.5 gives 127. An IllegalArgumentException from the layer leaves
            // the paint fully opaque.
            this.paint.setAlpha((int) (tileLayer.layer.getOpacity() * 255.0f));
        } catch (IllegalArgumentException e) {
            this.paint.setAlpha(255);
        }
        this.viewport = mapState;
    }

    @Override
    public final void hide() {
        tileLayer.onResume();
        this.visible = false;
    }

    @Override
    public final float getZIndex() {
        // A provider-backed tile source takes its z-index from its URL provider; any other layer
        // uses this overlay's own zIndex.
        final TileProviderBase mapLayer = tileLayer.layer;
        if (mapLayer instanceof ProviderTileSource) {
            return ((ProviderTileSource) mapLayer).tileUrlProvider.getZIndex();
        } else {
            return this.zIndex;
        }
    }

    @Override
    public final void show() {
        tileLayer.clearCache();
        this.visible = true;
    }

    @Override
    public final void detach() {
        tileLayer.onResume();
        this.visible = false;
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView) {
        List<TileCoordinate> tiles = this.viewport.getTiles(tileLayer.layer.getId());
        MapProjection projection = this.viewport.mapView.projection;
        // Example: a scaled tile size of 256 gives a tileOffset of 128.
        this.tileOffset = projection.getScaledTileSize(projection.getZoomLevel()) >> 1;
        int save = canvas.save();
        TileCoverage mapState = this.viewport;
        canvas.scale(mapState.scale, mapState.scale, mapState.offsetX, mapState.offsetY);
        Point point = mapState.centerPoint;
        if (point != null) {
            canvas.rotate(mapState.rotation, (float) point.x, (float) point.y);
        }
        int currentZoom = mapView.getCurrentZoom(true);
        int tileSize = mapView.projection.tileSize;
        // The number of tiles per axis at this zoom. Example: zoom 3 gives 8, so only indices 0 to
        // 7 are drawn and other coordinates are skipped.
        int tileCount = 1 << currentZoom;
        MapTileProviderBase overlay = tileLayer;
        BitmapCache bitmapCache = overlay.renderer;
        int layerTileSize = overlay.layer.getTileSize();
        // An estimate in KB for all visible tiles with 5 percent headroom, at 4 bytes per pixel.
        // The per-tile size is divided in integers before the float multiply. Example: 20 tiles of
        // 256 pixels give 20 × 1.05 × 256 = 5376 KB.
        int cacheSize = (int) (tiles.size() * 1.05f * (overlay.layer.getTileSize() * layerTileSize * 4 / 1024));
        // grow the memory cache to hold all visible tiles if enough heap is left
        LruCacheBase memoryCache = bitmapCache.memoryCache;
        int maxSize;
        synchronized (memoryCache) {
            maxSize = memoryCache.maxSize;
        }
        if (maxSize < cacheSize) {
            // Heap the runtime may still claim. Adding the free part of the heap already claimed
            // gives freeKb.
            long availableMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
            int freeKb = (int) ((Runtime.getRuntime().freeMemory() + availableMemory) / 1024L);
            LruCacheBase currentCache = bitmapCache.memoryCache;
            int currentMaxSize;
            synchronized (currentCache) {
                currentMaxSize = currentCache.maxSize;
            }
            // The cache grows only when the extra size fits into freeKb. If it does not, the disk
            // cache is enabled.
            if (cacheSize - currentMaxSize < freeKb) {
                LruCacheBase resizedCache = bitmapCache.memoryCache;
                if (cacheSize <= 0) {
                    throw new IllegalArgumentException("maxSize <= 0");
                }
                synchronized (resizedCache) {
                    resizedCache.maxSize = cacheSize;
                }
                // After growing, trimToSize applies the new limit to the entries the cache already
                // holds.
                resizedCache.trimToSize(cacheSize);
                bitmapCache.diskCacheEnabled = false;
            } else {
                bitmapCache.diskCacheEnabled = true;
            }
        }
        for (TileCoordinate tileCoordinate : tiles) {
            if (tileCoordinate.x >= 0 && tileCoordinate.x < tileCount) {
                if (tileCoordinate.y >= 0 && tileCoordinate.y < tileCount) {
                    Drawable drawable = this.tileLayer.getTileDrawable(tileCoordinate);
                    Rect rect = this.clipRect;
                    int left = tileCoordinate.x * tileSize;
                    int top = tileCoordinate.y * tileSize;
                    rect.set(left, top, left + tileSize, top + tileSize);
                    if (drawable == null) {
                        // fall back to the matching part of a cached tile from up to three lower zoom levels
                        Rect target = this.clipRect;
                        int x = tileCoordinate.x;
                        int y = tileCoordinate.y;
                        Rect source = new Rect();
                        boolean drawn = false;
                        // shift is the number of levels up. Example at zoom 5 for tile (13, 6): at
                        // zoom 4 the parent is (6, 3) and parts is 2. With a 256-pixel bitmap,
                        // partSize is 128 and the source is (128, 0) to (256, 128), the parent's
                        // upper right quarter.
                        for (int zoom = currentZoom - 1; zoom >= currentZoom - 3; zoom--) {
                            int shift = Math.abs(currentZoom - zoom);
                            TileCoordinate parent = new TileCoordinate(zoom, x >> shift, y >> shift, this.tileLayer.layer.getId());
                            MapTileProviderBase layer = this.tileLayer;
                            Drawable parentDrawable = layer.renderer.get3(layer.layer, parent);
                            // A missing or non-bitmap parent makes the loop try the next lower
                            // level.
                            if (!(parentDrawable instanceof BitmapDrawable)) {
                                continue;
                            }
                            Bitmap bitmap = ((BitmapDrawable) parentDrawable).getBitmap();
                            int partSize = bitmap.getWidth() >> shift;
                            int parts = 1 << shift;
                            int sourceLeft = x % parts * partSize;
                            int sourceTop = y % parts * partSize;
                            source.set(sourceLeft, sourceTop, sourceLeft + partSize, partSize + sourceTop);
                            int offset = -this.tileOffset;
                            // The target is shifted only when something is drawn. The next tile
                            // sets clipRect again.
                            target.offset(offset, offset);
                            canvas.drawBitmap(bitmap, source, target, this.paint);
                            drawn = true;
                            break;
                        }
                        if (!drawn) {
                            // last resort: the matching part of the zoom level 0 tile
                            Rect rootTarget = this.clipRect;
                            int rootX = tileCoordinate.x;
                            int rootY = tileCoordinate.y;
                            Rect rootSource = new Rect();
                            TileCoordinate rootTile = new TileCoordinate(0, 0, 0, this.tileLayer.layer.getId());
                            MapTileProviderBase layer = this.tileLayer;
                            Drawable rootDrawable = layer.renderer.get3(layer.layer, rootTile);
                            if (rootDrawable instanceof BitmapDrawable) {
                                // The zoom 0 tile is split into tileCount parts per axis. Example
                                // at zoom 2 with 256-pixel tiles: partSize is 64, and tile (3, 1)
                                // takes the source (192, 64) to (256, 128). It is drawn with a new
                                // paint that filters the bitmap when scaling it up.
                                int partSize = this.tileLayer.layer.getTileSize() >> currentZoom;
                                Bitmap bitmap = ((BitmapDrawable) rootDrawable).getBitmap();
                                int sourceLeft = rootX % tileCount * partSize;
                                int sourceTop = rootY % tileCount * partSize;
                                rootSource.set(sourceLeft, sourceTop, sourceLeft + partSize, partSize + sourceTop);
                                int offset = -this.tileOffset;
                                rootTarget.offset(offset, offset);
                                Paint paint2 = new Paint();
                                paint2.setFilterBitmap(true);
                                canvas.drawBitmap(bitmap, rootSource, rootTarget, paint2);
                            }
                        }
                        continue;
                    }
                    Rect rect2 = this.clipRect;
                    // Only bitmap drawables are drawn, each as a whole bitmap scaled into the
                    // shifted tile square.
                    if (drawable instanceof BitmapDrawable) {
                        int offset = -this.tileOffset;
                        rect2.offset(offset, offset);
                        drawable.setBounds(rect2);
                        canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), null, rect2, this.paint);
                    }
                }
            }
        }
        // Undoes the scale and rotation applied above, so later overlays draw on an unchanged
        // canvas.
        canvas.restoreToCount(save);
    }
}
