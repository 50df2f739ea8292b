package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Stores bitmaps as PNG files (keeping transparent corners) in the app's private "bitmaps" directory,
 * named by their id in hex (id 255 is "ff.jpg", the name the readers decode). Ids are positive.
 */
class AvatarBitmapCache(private val context: Context) {

    private val directory: File
        get() = context.getDir("bitmaps", Context.MODE_PRIVATE)

    private fun file(id: Int) = File(directory, Integer.toHexString(id) + ".jpg")

    /** @return the stored bitmap, or null when there is none or it can't be read. */
    fun load(id: Int): Bitmap? = file(id).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }

    /** Stores the bitmap under a new id. @return the id, or 0 when the bitmap could not be written. */
    @Synchronized
    fun add(bitmap: Bitmap?): Int {
        if (bitmap == null) return 0
        var id = (System.currentTimeMillis() and 0x7fffffff).toInt().coerceAtLeast(1)
        while (file(id).exists()) {
            id = if (id == Int.MAX_VALUE) 1 else id + 1
        }
        return try {
            FileOutputStream(file(id)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            id
        } catch (e: IOException) {
            0
        }
    }

    fun remove(id: Int) {
        file(id).delete()
    }
}
