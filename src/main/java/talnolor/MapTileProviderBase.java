/*
 * Base for map tile providers. It receives tile load results from its tile layer, stores each
 * bitmap in a shared cache and sends the handler a message about the outcome. onTileReady treats a
 * tile as visible only if its zoom equals the map's current zoom and its x and y appear in the
 * map's list of covered tiles. Both the cache flag and the handler message depend on that check.
 * setLayer swaps the layer, registers this provider as the new layer's listener, and empties the
 * cache.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.talnolor.haconmap.view.MapView;

import java.util.Iterator;
import java.util.List;

public abstract class MapTileProviderBase implements TileLoadListener {
    public final BitmapCache renderer;

    public enum SourceType {
        FILESYSTEM,
        DOWNLOAD,
        ZIPFILE
    }

    public Context context;
    public MapHandler handler;
    public final MapView mapView;
    public TileProviderBase layer;

    public abstract void clearCache();

    public abstract Drawable getTileDrawable(TileCoordinate tileCoordinate);

    public abstract int getTileHeight();

    public abstract int getTileWidth();

    public abstract void onResume();

    public abstract void setSourceType(SourceType sourceType);

    public MapTileProviderBase(Context context, TileProviderBase tileProviderBase, MapView mapView, MapHandler handler, BitmapCache bitmapCache) {
        this.renderer = bitmapCache;
        this.mapView = mapView;
        this.handler = handler;
        this.layer = tileProviderBase;
        // Registers this provider as the layer's listener so tile results come back to it.
        tileProviderBase.listener = this;
        this.context = context;
    }

    public void setLayer(TileProviderBase tileProviderBase) {
        this.layer = tileProviderBase;
        tileProviderBase.listener = this;
        // Empties both caches so nothing cached before the swap is served afterwards.
        unlockAndRefresh();
    }

    @Override
    public void onTileReady(TileCoordinate tileCoordinate, BitmapDrawable bitmapDrawable) {
        int x = tileCoordinate.x;
        int y = tileCoordinate.y;
        boolean visible = tileCoordinate.zoom == this.mapView.getCurrentZoom(true);
        List list = null;
        if (visible) {
            TileCoverage mapState = this.mapView.transform;
            if (mapState.tiles != null) {
                list = mapState.tiles;
            } else {
                // Fills the covered-tile list when it has not been computed yet, then reads it
                // back.
                mapState.getTiles("");
                list = this.mapView.transform.tiles;
            }
            Iterator it = list.iterator();
            while (true) {
                // A tile at the current zoom that is missing from the covered list also counts as
                // not visible.
                if (!it.hasNext()) {
                    visible = false;
                    break;
                }
                TileCoordinate tileCoordinate2 = (TileCoordinate) it.next();
                if (tileCoordinate2.x == x && tileCoordinate2.y == y) {
                    break;
                }
            }
        }
        if (!visible) {
            // Off-screen tiles send message 2 and are cached with the flag false; visible tiles
            // send message 0 and use true.
            this.handler.sendEmptyMessage(2);
            this.renderer.put(this.layer, tileCoordinate, bitmapDrawable, false);
        } else {
            this.handler.sendEmptyMessage(0);
            this.renderer.put(this.layer, tileCoordinate, bitmapDrawable, true);
        }
    }

    @Override
    public void onTileFailed(TileCoordinate tileCoordinate, TileProvider tileProvider) {
        // A failure only sends message 1; nothing is cached.
        this.handler.sendEmptyMessage(1);
    }

    public final void unlockAndRefresh() {
        // The write lock keeps other cache users out while the memory cache is trimmed to nothing
        // and the disk cache is cleared.
        this.renderer.lock.writeLock().lock();
        this.renderer.memoryCache.trimToSize(-1);
        this.renderer.diskCache.clear();
        this.renderer.lock.writeLock().unlock();
    }
}
