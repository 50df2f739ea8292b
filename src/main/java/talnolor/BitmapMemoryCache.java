/*
 * An LRU cache of bitmap drawables that measures its limit and its entries in kilobytes. When
 * entryRemoved is called for an evicted drawable, it puts a mutable ARGB_8888 copy of the bitmap
 * into the shared pool as a soft reference, so the copy can be reused.
 */
package talnolor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

public final class BitmapMemoryCache extends LruCacheBase
{
    public BitmapPool pool;

    /**
     * The memory class is in megabytes, so multiplying by 1024 gives kilobytes, the same unit
     * sizeOf uses. For example, a memory class of 256 gives 256 * 1024 / 7 = 37449 KB.
     */
    public BitmapMemoryCache(Context context, BitmapPool bitmappool)
    {
        // A seventh of the memory class (large heap if requested), in kilobytes
        super((((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0 ? ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass() : ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()) * 1024) / 7);
        pool = bitmappool;
    }

    @Override
    public final void entryRemoved(Object key, Object oldValue, Object newValue)
    {
        BitmapDrawable bitmapdrawable = (BitmapDrawable)oldValue;
        // The copy is skipped when no pool is set or the drawable has no bitmap. An old value that
        // is not a BitmapDrawable throws ClassCastException.
        if(pool != null && bitmapdrawable.getBitmap() != null)
        {
            BitmapPool bitmappool = pool;
            // Keep a mutable copy of the evicted bitmap for reuse
            Bitmap bitmap = bitmapdrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            // copy can return null, so only a copy that succeeds goes into the pool.
            if(bitmap != null)
                bitmappool.bitmapRefs.add(new SoftReference<>(bitmap));
        }
    }

    /**
     * Uses integer division, so a bitmap smaller than 1024 bytes counts as 0 KB.
     */
    @Override
    public final int sizeOf(Object key, Object value)
    {
        return ((BitmapDrawable)value).getBitmap().getAllocationByteCount() / 1024;
    }
}
