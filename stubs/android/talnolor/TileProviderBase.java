/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Base of a tile source: zoom range, tile size, layer id, where its tiles are cached and where they come from. */
public abstract class TileProviderBase {
    public final int minZoom;
    public final int maxZoom;
    public final int tileSize;
    public final Context context;
    public final String id;
    public final String cacheDir;
    public String tileSuffix = ".png";
    public final ReentrantReadWriteLock tileLock = new ReentrantReadWriteLock();
    public TileLoadListener listener;

    public TileProviderBase(int minZoom, int maxZoom, int tileSize, Context context, String id) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileSize = tileSize;
        this.context = context;
        this.id = id;
        this.cacheDir = new File(context.getCacheDir(), "tiles").getAbsolutePath();
    }

    public String getId() {
        return id;
    }

    public int getMinZoomLevel() {
        return minZoom;
    }

    public int getMaxZoomLevel() {
        return maxZoom;
    }

    public int getTileSize() {
        return tileSize;
    }

    public float getAlpha() {
        return 1f;
    }

    public float getOpacity() {
        return getAlpha();
    }

    public String getOfflineUrl() {
        return null;
    }

    public String getCachePath() {
        return cacheDir + File.separator + id;
    }

    public String getCacheName() {
        return id;
    }

    /** Path of a tile below the cache path, e.g. "12/2200/1343.png". */
    public String getTilePath(TileCoordinate tile) {
        return tile.zoom + File.separator + tile.x + File.separator + tile.y + tileSuffix;
    }

    /** The name of a tile in the file cache, e.g. "osm/12/2200/1343". */
    public String getTileKey(TileCoordinate tile) {
        return id + File.separator + tile.zoom + File.separator + tile.x + File.separator + tile.y;
    }

    /** Reads a cached tile file; throws when the file is no image. */
    public StatefulBitmapDrawable readTile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IllegalArgumentException("no tile image: " + path);
        }
        return new StatefulBitmapDrawable(context.getResources(), bitmap);
    }

    public abstract String getTileUrl(TileCoordinate tile);
}
