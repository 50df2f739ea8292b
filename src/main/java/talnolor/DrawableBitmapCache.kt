/*
 * Converts between drawables and integer keys. fromDrawable turns a drawable into a bitmap, stores
 * it in BitmapStorage and returns the key that storage gives. toDrawable reads a JPEG named by the
 * key's hex form from the private "bitmaps" directory and wraps it with its key. When that file is
 * missing, the placeholder is used instead; it is loaded lazily, only the first time it is needed.
 */
package talnolor

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.content.ContextCompat
import talnolor.AvatarBitmapCache as BitmapStorage

import de.talnolor.utils.GraphicUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class DrawableBitmapCache(val context: Context) {

    val bitmapStorage = BitmapStorage(context.applicationContext)

    val placeholderDrawable = lazy {
        checkNotNull(ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_help_placeholder)) { "haf_help_placeholder is not found!" }
    }

    fun fromDrawable(storageDrawable: StorageDrawable) : Int {
        storageDrawable.drawable?.let { GraphicUtils.toBitmap(it) }?.let {
            return bitmapStorage.add(it)
        }
        // Zero is returned when the drawable is null or GraphicUtils yields no bitmap.
        return 0
    }

    fun toDrawable(i: Int): StorageDrawable {
        var bmp: Bitmap? = null
        try {
            val directory = ContextWrapper(context.applicationContext).getDir("bitmaps", Context.MODE_PRIVATE)
            // For example, key 255 reads ff.jpg; a missing file leaves bmp null.
            val b = FileInputStream(File(directory, Integer.toHexString(i) + ".jpg")).use { BitmapFactory.decodeStream(it) }
            bmp = b
        } catch (e: FileNotFoundException) {
            // ignore
        }
        val drawable = bmp?.let { GraphicUtils.toDrawable(it, context) } ?: placeholderDrawable.value
        return StorageDrawable(drawable, i)
    }
}
