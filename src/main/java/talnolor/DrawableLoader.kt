package talnolor

import android.graphics.drawable.Drawable

/** Loading of images into drawables. */
object DrawableLoader {
    /** Told the loaded image; null when it could not be loaded. */
    fun interface Callback {
        fun onImageLoaded(drawable: Drawable?)
    }
}
