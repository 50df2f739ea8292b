package talnolor;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

public final class BitmapMemoryCache extends LruCacheBase
{
    public BitmapPool pool;

    /**
     * Cache size is in kilobytes: a memory class of 256 MB gives 256 * 1024 / 7 = 37449 KB.
     */
    public BitmapMemoryCache(Context context, BitmapPool bitmappool)
    {
        // A seventh of the memory class (large heap if requested), in kilobytes
        super((((context.getApplicationInfo().flags & 0x100000) != 0 ? ((ActivityManager)context.getSystemService("activity")).getLargeMemoryClass() : ((ActivityManager)context.getSystemService("activity")).getMemoryClass()) * 1024) / 7);
        pool = bitmappool;
    }

    @Override
    public final void entryRemoved(Object obj, Object obj1, Object obj2)
    {
        BitmapDrawable bitmapdrawable = (BitmapDrawable)obj1;
        if(pool != null && bitmapdrawable.getBitmap() != null)
        {
            BitmapPool bitmappool = pool;
            // Keep a mutable copy of the evicted bitmap for reuse
            Bitmap bitmap = bitmapdrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            if(bitmap != null)
                bitmappool.bitmapRefs.add(new SoftReference<>(bitmap));
        }
    }

    @Override
    public final int sizeOf(Object obj, Object obj1)
    {
        // Must use the same unit as the constructor's limit, kilobytes; bitmaps under 1 KB count
        // as zero.
        return ((BitmapDrawable)obj1).getBitmap().getAllocationByteCount() / 1024;
    }
}
