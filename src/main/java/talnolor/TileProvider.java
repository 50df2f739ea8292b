/*
 * Loads map tiles on a fixed thread pool and reports each result to a TileLoadListener.
 * enqueueTile adds a coordinate to queuedTiles and submits a fresh worker from createTileRunnable.
 * queuedTiles keeps insertion order and is guarded by synchronizing on itself. Each TileLoaderTask
 * worker loops: it claims a queued tile that is not yet in pendingTiles and loads it with
 * loadTile. It reports the result and repeats until no unclaimed tile is left. pendingTiles marks
 * claimed tiles, so two workers do not load the same tile at once. Zoom limits come from
 * tileSource, or from config defaults when it is null.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import de.talnolor.app.MainConfig;

import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TileProvider {
    public Context context;
    public final int threadCount;
    public ExecutorService executor;
    public final TileLoadListener tileStore;
    public final LinkedHashSet<TileCoordinate> queuedTiles;
    public final ConcurrentLinkedQueue<TileCoordinate> pendingTiles;
    public TileProviderBase tileSource;

    public abstract class TileLoaderTask implements Runnable {
        public Context context;

        public TileLoaderTask(Context context) {
            this.context = context;
        }

        public abstract BitmapDrawable loadTile(TileCoordinate tile) throws UnknownHostException;

        @Override
        public final void run() {
            // One worker may load many tiles. Extra workers find nothing unclaimed and return at
            // once.
            while(true) {
                TileCoordinate tile = null;
                synchronized (queuedTiles) {
                    // The scan keeps the last unclaimed tile. With A, B and C queued and none
                    // pending, it picks C, the most recently added one.
                    Iterator<TileCoordinate> iterator = queuedTiles.iterator();
                    while (iterator.hasNext()) {
                        try {
                            TileCoordinate tmp = iterator.next();
                            if (!pendingTiles.contains(tmp)) {
                                tile = tmp;
                            }
                        } catch (ConcurrentModificationException e) {
                            if (tile == null) {
                                iterator = queuedTiles.iterator();
                            } else {
                                break;
                            }
                        }
                    }
                    if (tile != null) {
                        // Claimed while still holding the lock, so a scan by another worker skips
                        // it.
                        pendingTiles.add(tile);
                    }
                }

                if (tile == null) {
                    return;
                }

                BitmapDrawable loadedTile = null;
                try {
                    loadedTile = loadTile(tile);
                } catch (UnknownHostException e) {
                    Log.e("TileProviderModule", "Tile loader can't continue: " + e.getMessage());
                    synchronized (queuedTiles) {
                        queuedTiles.clear();
                    }
                    pendingTiles.clear();
                } catch (Throwable e) {
                    tile.toString();
                }

                if (loadedTile != null) {
                    // A drawable in a negative state is delivered and also reported as failed. It
                    // stays in both collections, so no worker claims it again while it stays
                    // pending.
                    if (StatefulBitmapDrawable.hasNegativeState(loadedTile)) {
                        tileStore.onTileReady(tile, loadedTile);
                        tileStore.onTileFailed(tile, TileProvider.this);
                    } else {
                        // On success the tile leaves both collections before the listener is told.
                        synchronized (queuedTiles) {
                            queuedTiles.remove(tile);
                        }
                        pendingTiles.remove(tile);
                        tileStore.onTileReady(tile, loadedTile);
                    }
                } else {
                    synchronized (queuedTiles) {
                        queuedTiles.remove(tile);
                    }
                    pendingTiles.remove(tile);
                    tileStore.onTileFailed(tile, TileProvider.this);
                }
            }
        }
    }

    public TileProvider(final Context context, final int numberOfThreads, final TileLoadListener tileStore, final TileProviderBase tileSource) {
        // Created eagerly; enqueueTile creates another pool only if this field becomes null.
        this.executor = Executors.newFixedThreadPool(numberOfThreads, new WorkerThreadFactory());
        this.pendingTiles = new ConcurrentLinkedQueue<>();
        this.context = context;
        this.threadCount = numberOfThreads;
        this.tileStore = tileStore;
        this.tileSource = tileSource;
        this.queuedTiles = new LinkedHashSet<>();
    }

    public int getMaxZoom() {
        // Values from tileSource take precedence; without one, config gives 22 and 0 as defaults.
        return tileSource != null ? tileSource.maxZoom : MainConfig.instance.getInt("TILES_MAXIMUM_ZOOMLEVEL", 22);
    }

    public int getMinZoom() {
        return tileSource != null ? tileSource.minZoom : MainConfig.instance.getInt("TILES_MINIMUM_ZOOMLEVEL", 0);
    }

    public final void enqueueTile(final TileCoordinate tile) {
        synchronized (queuedTiles) {
            // A coordinate that is already queued is not added twice, but it still submits another
            // worker.
            queuedTiles.add(tile);
        }

        try {
            if (this.executor == null) {
                this.executor = Executors.newFixedThreadPool(this.threadCount, new WorkerThreadFactory());
            }
            // A terminated executor gets no new worker, and the tile just stays in queuedTiles.
            if (!this.executor.isTerminated()) {
                this.executor.execute(createTileRunnable());
            }
        } catch (final Exception e) {
            e.getClass().toString();
            e.getMessage();
        }
    }

    public abstract Runnable createTileRunnable();

    public void setTileSource(TileProviderBase tileSource) {
        // Only this setter rejects null; the constructor accepts a null source, and the zoom
        // getters fall back to config for it.
        if (tileSource == null) {
            throw new IllegalArgumentException("the tilesource can not be null");
        }
        this.tileSource = tileSource;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TileProvider)) {
            return false;
        }
        // Compares simple class names, then tile sources, where two null sources count as equal.
        if (getClass().getSimpleName().equals(obj.getClass().getSimpleName())) {
            TileProvider other = (TileProvider) obj;
            if (tileSource == null ? other.tileSource == null : tileSource.equals(other.tileSource)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final int prime = 17;
        int hash = getClass().hashCode();
        // Example: a class hash of 5 and a source hash of 3 give 17 * 3 + 5 = 56.
        hash = prime * (tileSource == null ? 0 : tileSource.hashCode()) + hash;
        return hash;
    }
}
