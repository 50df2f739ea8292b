/*
 * Draws a pill shape, a rectangle whose left and right ends are half circles with a radius of half
 * its height, and widens the side padding to suit it.
 */
package talnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path

class RoundedRectDrawable(context: Context) : BaseShapeDrawable(context) {

    override fun drawShape(canvas: Canvas) {
        val bounds = rect
        val roundedBackgroundRadius = (bounds.bottom - bounds.top) / 2.0f

        val startOfCircle = bounds.left
        val endOfCircle = bounds.right

        val rRect = Path()

        rRect.moveTo(bounds.left + roundedBackgroundRadius, bounds.top)
        rRect.lineTo(bounds.right - roundedBackgroundRadius, bounds.top)

        // The right arc needs a square of side 2r: for bounds 0..100 by 0..20, r is 10, the square
        // is 80..100, and the arc runs from the top through the right side to (90, 20).
        bounds.left = endOfCircle - roundedBackgroundRadius * 2
        rRect.arcTo(bounds, 270f, 180f, false)

        bounds.left = startOfCircle

        rRect.lineTo(bounds.right - roundedBackgroundRadius, bounds.bottom)

        bounds.right = bounds.left + roundedBackgroundRadius * 2
        // With forceMoveTo false, arcTo first draws a straight line to the arc start (10, 20),
        // which forms the bottom edge, then curves up the left side to (10, 0).
        rRect.arcTo(bounds, 90f, 180f, false)

        canvas.drawPath(rRect, paint)
    }

    override fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        // Side padding is at least a third of the intrinsic height, for example 10 for a height of
        // 30.
        padding.left = Math.max(padding.left, intrinsicHeight / 3)
        padding.right = Math.max(padding.right, intrinsicHeight / 3)
    }

}
