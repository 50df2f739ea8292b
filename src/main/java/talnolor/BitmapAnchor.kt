/*
 * Pairs a bitmap with an anchor point in one read-only holder.
 */
package talnolor

import android.graphics.Bitmap
import android.graphics.PointF

class BitmapAnchor(
    val bitmap: Bitmap,
    val anchor: PointF
)
