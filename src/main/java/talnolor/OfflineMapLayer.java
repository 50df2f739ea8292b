/*
 * Tile manager that loads map tiles through an ordered chain of source modules (file system,
 * download, zip), with a fallback module when the chain would be empty. getTileDrawable serves
 * cached tiles; otherwise it marks the tile pending with the current load token and hands it to
 * the first module. onTileFailed passes a tile to the next module; a ready tile or the last
 * failure removes it from the pending set. startLoading and stopLoading create and shut down each
 * module's executor and set running. A new token on each start makes results from an earlier run
 * be dropped.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import de.talnolor.app.MainConfig;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.pojo.OfflineSupport;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfflineMapLayer extends MapTileManager {

    /**
     * True between startLoading and stopLoading. getTileDrawable requests tiles, and addModule
     * starts executors, only while it is set.
     */
    public boolean running;
    /**
     * A fresh object on each startLoading. Tiles carry the token current when they were requested,
     * and callbacks compare it by identity.
     */
    public Object activeToken;
    /**
     * Tiles requested and not yet finished. Checking this set before queuing keeps the same tile
     * from being queued twice.
     */
    public final ConcurrentLinkedQueue<TileCoordinate> pendingTiles = new ConcurrentLinkedQueue<>();
    /**
     * The list order is the order in which modules try a tile. startLoading adds the fallback
     * module when the list is empty, and addModule removes it once a real module is added.
     */
    public final LinkedList<TileProvider> modules = new LinkedList<>();
    /**
     * Keys are the three supported source types. A null value means the type is supported but
     * inactive, and addModule acts only on such keys.
     */
    public final HashMap<SourceType, TileProvider> moduleMap = new HashMap<>();
    public final FallbackModule fallbackModule;

    public OfflineMapLayer(Context context, TileLayer layer, MapView view) {
        super(context, layer, view, new ViewTileSource(view), new BitmapCache(context));
        moduleMap.put(SourceType.FILESYSTEM, null);
        moduleMap.put(SourceType.DOWNLOAD, null);
        moduleMap.put(SourceType.ZIPFILE, null);

        fallbackModule = new FallbackModule(context, layer, this);
    }

    @Override
    public final void onTileReady(TileCoordinate iTile, BitmapDrawable bitmapDrawable) {
        // Results for tiles no longer pending are ignored, for example after stopLoading cleared
        // the set.
        if (!pendingTiles.contains(iTile)) {
            return;
        }
        synchronized (pendingTiles) {
            pendingTiles.remove(iTile);
        }
        // A tile from an earlier load run leaves the pending set but is not shown.
        if (iTile.token == activeToken) {
            super.onTileReady(iTile, bitmapDrawable);
        }
    }

    @Override
    public final void onTileFailed(TileCoordinate iTile, TileProvider tileProvider) {
        if (!pendingTiles.contains(iTile) || iTile.token != activeToken) {
            return;
        }
        // hand the tile on to the next module, the last one reports the failure
        int indexOf = modules.indexOf(tileProvider);
        // Index -1 means the reporting module is no longer in the chain, and the tile counts as
        // finally failed. For example, with modules [file, download], a failure from file goes to
        // download, and a failure from download ends the tile.
        if (indexOf == modules.size() - 1 || indexOf == -1) {
            synchronized (pendingTiles) {
                pendingTiles.remove(iTile);
            }
            super.onTileFailed(iTile, tileProvider);
        } else {
            modules.get(indexOf + 1).enqueueTile(iTile);
        }
    }

    @Override
    public final void addModule(SourceType sourceType) {
        boolean addedModule;
        // Only a known type without an active module is added, so a second call for the same type
        // does nothing.
        if (moduleMap.containsKey(sourceType) && moduleMap.get(sourceType) == null) {
            Context ctx = context;
            TileLayer layer = this.layer;
            int ordinal = sourceType.ordinal();
            TileProvider module;
            // Ordinal 0 builds a file system module, 1 a download module and 2 a zip module. A
            // failing zip constructor is logged and leaves the type inactive; any other ordinal
            // adds nothing.
            if (ordinal == 0) {
                module = new FileSystemModule(ctx, layer, this);
            } else if (ordinal == 1) {
                module = new DownloadModule(ctx, layer, this);
            } else {
                module = null;
                if (ordinal == 2) {
                    try {
                        module = new ZipModule(ctx, layer, this);
                    } catch (Exception e) {
                        Log.w("Talnolor Log", "Activation of module 'zip' failed!");
                    }
                }
            }
            if (module == null) {
                return;
            }
            moduleMap.put(sourceType, module);
            addedModule = modules.add(module);
            // A module added while loading is running gets its executor now, because startLoading
            // has already run.
            if (addedModule && running) {
                ExecutorService executor = module.executor;
                if (executor == null || executor.isTerminated()) {
                    module.executor = Executors.newFixedThreadPool(module.threadCount, new TileThreadFactory());
                }
            }
        } else {
            addedModule = false;
        }
        if (addedModule) {
            // Once a real module is present, the fallback module leaves the chain.
            modules.remove(fallbackModule);
        }
    }

    @Override
    public final void startLoading() {
        // Missing or terminated executors are rebuilt; running ones are kept.
        for (TileProvider tileUpdater : modules) {
            ExecutorService executor = tileUpdater.executor;
            if (executor != null && !executor.isTerminated()) {
                continue;
            }
            tileUpdater.executor = Executors.newFixedThreadPool(tileUpdater.threadCount, new TileThreadFactory());
        }
        running = true;
        // The new token makes results for tiles requested before this call be ignored.
        activeToken = new Object();

        SourceType download = SourceType.DOWNLOAD;
        OfflineSupportRegistry registry = OfflineSupportRegistry.getInstance();
        String name = new File(layer.getPath()).getName();
        OfflineSupport support = registry.supports.get(name);
        // offline-only layers do not use the download module
        if (support != null && support.isOnlyOffline() && !TextUtils.isEmpty(layer.getOfflineSource())) {
            TileProvider module = moduleMap.get(download);
            if (module != null) {
                ExecutorService executor = module.executor;
                if (executor != null) {
                    executor.shutdown();
                }
                module.executor = null;
                synchronized (module.pendingQueue) {
                    module.pendingQueue.clear();
                }
                module.workingTiles.clear();
                modules.remove(module);
                moduleMap.put(download, null);
            }
            // If removing the download module leaves no module, the fallback module keeps the
            // chain non-empty.
            if (modules.size() == 0) {
                modules.add(fallbackModule);
            }
        } else {
            addModule(download);
        }
    }

    @Override
    public final void stopLoading() {
        for (TileProvider tileUpdater : modules) {
            ExecutorService executor = tileUpdater.executor;
            if (executor != null) {
                executor.shutdown();
            }
            tileUpdater.executor = null;
            synchronized (tileUpdater.pendingQueue) {
                tileUpdater.pendingQueue.clear();
            }
            tileUpdater.workingTiles.clear();
        }
        running = false;
        // The pending set is cleared under the same lock that getTileDrawable uses, after
        // unlockAndRefresh.
        synchronized (pendingTiles) {
            unlockAndRefresh();
            pendingTiles.clear();
        }
    }

    @Override
    public final Drawable getTileDrawable(TileCoordinate iTile) {
        Drawable tile = tileCache.getTile(layer, iTile);
        // A cached drawable with a negative state counts as missing and is requested again.
        if (tile != null && !StatefulBitmapDrawable.hasNegativeState(tile)) {
            return tile;
        } else if (running) {
            // The tile is stamped with the current token before it is queued, so its result can be
            // matched to this run.
            iTile.token = activeToken;
            boolean loadingTile;
            synchronized (pendingTiles) {
                loadingTile = pendingTiles.contains(iTile);
            }
            if (!loadingTile) {
                synchronized (pendingTiles) {
                    // The contains check is repeated under the lock, so two threads cannot both
                    // queue the same tile.
                    if (pendingTiles.contains(iTile)) {
                        return null;
                    }
                    pendingTiles.add(iTile);
                }
                // With an empty chain, the tile stays pending until stopLoading clears the set.
                if (!modules.isEmpty()) {
                    modules.get(0).enqueueTile(iTile);
                }
            }
        }
        // Null means the tile is not ready yet or loading is stopped.
        return null;
    }

    @Override
    public final int getMaxZoomLevel() {
        // The configured maximum, default 22, is lowered to the smallest module maximum. With
        // modules at 18 and 20, the result is 18.
        int maxZoom = MainConfig.instance.getInt("TILES_MAXIMUM_ZOOMLEVEL", 22);
        for (TileProvider tileUpdater : modules) {
            if (tileUpdater.getMaxZoom() < maxZoom) {
                maxZoom = tileUpdater.getMaxZoom();
            }
        }
        return maxZoom;
    }

    @Override
    public final int getMinZoomLevel() {
        // The configured minimum, default 0, is raised to the largest module minimum. With modules
        // at 3 and 5, the result is 5.
        int minZoom = MainConfig.instance.getInt("TILES_MINIMUM_ZOOMLEVEL", 0);
        for (TileProvider tileUpdater : this.modules) {
            if (minZoom < tileUpdater.getMinZoom()) {
                minZoom = tileUpdater.getMinZoom();
            }
        }
        return minZoom;
    }

    @Override
    public final void setLayer(TileLayer layer) {
        for (TileProvider tileUpdater : modules) {
            tileUpdater.setTileSource(layer);
        }
        // The fallback module is updated even when it is not in the chain, so it serves the new
        // layer if it is added later.
        fallbackModule.setTileSource(layer);
        super.setLayer(layer);
    }
}
