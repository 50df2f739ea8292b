/*
 * LRU cache of marker bitmaps, capped at 2,097,152 bytes in total of bitmap byteCount.
 */
package talnolor

import android.util.LruCache

class MarkerBitmapCache : LruCache<MarkerAppearance, MarkerBitmap>(2097152) {
    override fun sizeOf(key: MarkerAppearance, value: MarkerBitmap): Int = value.bitmap.byteCount
}
