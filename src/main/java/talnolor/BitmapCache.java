/*
 * Caches map tile drawables in a memory cache and a per-provider disk cache. get3 looks in memory
 * first; when the disk cache is enabled, it falls back to disk and promotes bitmap results to
 * memory. put stores in memory on request and always writes a PNG copy to disk. This object's
 * read/write lock guards the memory cache, and each provider's tileLock guards its disk access.
 * applyReusableBitmap lends pooled bitmaps to BitmapFactory decodes, and that same pool is given
 * to the memory cache.
 */
package talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class BitmapCache {
    /**
     * Guards memoryCache only; disk reads and writes take the provider's own tileLock instead.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public final BitmapMemoryCache memoryCache;

    public final TileFileCache diskCache;

    /**
     * Only get3 reads this flag; put writes to disk whatever its value.
     */
    public boolean diskCacheEnabled = false;

    public final BitmapPool reusableBitmaps = new BitmapPool();

    public final Drawable get3(TileProviderBase provider, TileCoordinate coordinate) {
        Drawable drawable = null;

        this.lock.readLock().lock();
        try {
            drawable = (Drawable) this.memoryCache.get(coordinate);

            if (this.diskCacheEnabled && drawable == null) {
                provider.tileLock.readLock().lock();
                try {
                    drawable = this.diskCache.loadTile(provider, coordinate);
                } finally {
                    provider.tileLock.readLock().unlock();
                }

                // Only BitmapDrawable results are kept in memory; other drawable types loaded from
                // disk are returned but not cached.
                if (drawable instanceof BitmapDrawable) {
                    this.memoryCache.put(coordinate, drawable);
                }
            }
        } finally {
            this.lock.readLock().unlock();
        }

        return drawable;
    }

    public final void put(TileProviderBase provider, TileCoordinate coordinate, BitmapDrawable drawable, boolean keepInMemory) {
        if (keepInMemory) {
            this.lock.writeLock().lock();
            this.memoryCache.put(coordinate, drawable);
            this.lock.writeLock().unlock();
        }

        // Encoding happens outside both locks, so the provider's write lock is held only for the
        // file write itself.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] data = out.toByteArray();

        provider.tileLock.writeLock().lock();
        try {
            this.diskCache.saveTile(provider, coordinate, new ByteArrayInputStream(data));

        } finally {
            provider.tileLock.writeLock().unlock();
        }
    }

    public final void applyReusableBitmap(BitmapFactory.Options options) {
        options.inMutable = true;
        BitmapPool reusableBitmaps = this.reusableBitmaps;

        Bitmap bitmap = null;
        if (!reusableBitmaps.bitmapRefs.isEmpty()) {
            try {
                synchronized (reusableBitmaps.bitmapRefs) {
                    Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.bitmapRefs.iterator();

                    while (iterator.hasNext()) {
                        Bitmap current = iterator.next().get();
                        // Cleared soft references and immutable bitmaps cannot serve as inBitmap,
                        // so they are pruned from the pool during the scan.
                        if (current == null || !current.isMutable()) {
                            iterator.remove();
                        } else {
                            boolean canReuse = false;

                            // A pooled bitmap is reused only on an exact size match at sample size
                            // 1. For example, a 256x256 pooled bitmap serves a 256x256 decode but
                            // never one with inSampleSize 2. This requires outWidth and outHeight
                            // to already hold the size being decoded.
                            if (current.getWidth() == options.outWidth && current.getHeight() == options.outHeight && options.inSampleSize == 1) {
                                canReuse = true;
                            }

                            if (canReuse) {
                                iterator.remove();
                                bitmap = current;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Ignored; no bitmap is reused then
            }
        }
        if (bitmap != null) {
            options.inBitmap = bitmap;
        }
    }

    public BitmapCache(Context context) {
        // Field initializers run before this body, so reusableBitmaps is already set when it is
        // shared with the memory cache.
        this.memoryCache = new BitmapMemoryCache(context, reusableBitmaps);
        this.diskCache = new TileFileCache(context);
    }
}
