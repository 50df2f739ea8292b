package talnolor

import android.util.LruCache

/**
 * The limit is in bytes because sizeOf returns byte counts, so 2097152 means 2 MiB of bitmaps.
 */
class BitmapCache2 : LruCache<MarkerAppearance, BitmapAnchor>(2097152) {
    override fun sizeOf(key: MarkerAppearance, value: BitmapAnchor): Int = value.bitmap.byteCount
}
