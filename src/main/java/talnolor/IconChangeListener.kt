package talnolor

import android.graphics.drawable.Drawable

/** Gets an icon once it has been loaded; null when none could be loaded. */
fun interface IconChangeListener {
    fun onIconChanged(drawable: Drawable?)
}
