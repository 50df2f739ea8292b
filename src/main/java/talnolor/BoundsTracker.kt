/*
 * Keeps the size of a view and of a bounds rectangle, scale factors and their limits, and derives
 * clamped extents from them. getZone splits the bounds into a three-by-three grid whose edge bands
 * are each one sixth of the width or height, and reports which cell a point falls in. setBounds
 * and getBounds copy values in and out, so the rectangles passed or returned are not the stored
 * bounds object itself.
 */
package talnolor

import android.graphics.RectF
import talnolor.BoundsOverlay.Zone
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class BoundsTracker {
    var minScaleX = 0f
    var minScaleY = 0f
    var maxScaleX = 0f
    var maxScaleY = 0f
    var viewWidth = 0f
    var viewHeight = 0f
    var boundsWidth = 0f
    var boundsHeight = 0f
    @JvmField
    val bounds = RectF()
    val boundsCopy = RectF()

    var scaleX = 1F
    var scaleY = 1F

    /**
     * Bounds height in scaled units, capped by maxScaleY; with boundsHeight 1000 and scaleY 2 this
     * is min(maxScaleY, 500).
     */
    val maxY: Float
        get() = min(maxScaleY, boundsHeight / scaleY)

    val maxX: Float
        get() = min(maxScaleX, boundsWidth / scaleX)

    /**
     * Never below minScaleY, and viewHeight over scaleY can raise it; viewHeight 800 at scaleY 2
     * gives at least 400.
     */
    val minY: Float
        get() = max(minScaleY, viewHeight / scaleY)

    val minX: Float
        get() = max(minScaleX, viewWidth / scaleX)

    fun getZone(x: Float, y: Float, isVehicleOverlayAttached: Boolean): Zone? {
        val ZONE_WIDTH = bounds.width() / 6f
        val ZONE_HEIGHT = bounds.height() / 6f
        val x0: Float = bounds.left + ZONE_WIDTH
        val x1: Float = bounds.left + ZONE_WIDTH * 5
        val y0: Float = bounds.top + ZONE_HEIGHT
        val y1: Float = bounds.top + ZONE_HEIGHT * 5

        // With bounds left 0 and width 600, x0 is 100 and x1 is 500. So x 50 is in the left
        // column, and x 100 is already in the middle column because the tests are strict. Points
        // outside the bounds still land in the nearest edge cells.
        return if (x < x0) {
            if (y < y0) {
                Zone.TOP_LEFT
            } else if (y < y1) {
                Zone.LEFT
            } else {
                Zone.BOTTOM_LEFT
            }
        } else if (x < x1) {
            if (y < y0) {
                Zone.TOP
            } else if (y < y1) {
                // The centre cell is a zone only while a vehicle overlay is attached; otherwise no
                // zone is reported.
                if (isVehicleOverlayAttached) Zone.CENTER else null
            } else {
                Zone.BOTTOM
            }
        } else {
            if (y < y0) {
                Zone.TOP_RIGHT
            } else if (y < y1) {
                Zone.RIGHT
            } else {
                Zone.BOTTOM_RIGHT
            }
        }
    }

    companion object {
        @JvmStatic
        fun chebyshevDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            // For (0,0) and (3,4) this gives 4, the larger of the two axis gaps.
            return max(abs(x1 - x2), abs(y1 - y2))
        }

        @JvmStatic
        fun contains(x: Float, y: Float, x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
            // Edges are excluded, so a point lying exactly on x1 or y2 is not contained.
            return x > x1 && x < x2 && y > y1 && y < y2
        }

    }

    fun getBounds(): RectF {
        // The same boundsCopy instance is returned each time, so a later call overwrites what an
        // earlier caller holds.
        boundsCopy.set(bounds)
        return boundsCopy
    }

    fun setBounds(bounds: RectF) {
        this.bounds.set(bounds)
    }
}
