package talnolor

import android.graphics.drawable.Drawable

/**
 * An emergency contact's picture with the id under which its bitmap is stored (-1: not stored yet).
 */
class StorageDrawable(@JvmField val drawable: Drawable?, @JvmField val bitmapStorageId: Int)
