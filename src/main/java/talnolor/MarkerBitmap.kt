package talnolor

import android.graphics.Bitmap
import android.graphics.PointF

/**
 * A rendered map marker: the bitmap and its anchor, the point of the bitmap (as fractions of its
 * width and height) that sits on the marker's map position.
 */
data class MarkerBitmap(val bitmap: Bitmap, val anchor: PointF)
