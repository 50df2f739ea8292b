package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.view.MotionEvent
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView

/**
 * An icon that a map overlay draws at a geo point, with its bottom centre on the point. Without
 * a bitmap nothing is drawn and no touch hits it.
 */
class OverlayIcon(
    val context: Context,
    val point: GeoPoint,
    val title: String?,
    val bitmap: Bitmap?
) {
    private val screenPoint = Point()

    /** Where the icon was drawn last, in screen pixels; empty before the first draw. */
    private val bounds = Rect()

    fun draw(canvas: Canvas, mapView: MapView) {
        val icon = bitmap ?: return
        val projected = mapView.projection.project(point, screenPoint)
        bounds.set(projected.x - icon.width / 2, projected.y - icon.height, projected.x + icon.width / 2, projected.y)
        canvas.drawBitmap(icon, bounds.left.toFloat(), bounds.top.toFloat(), null)
    }

    /**
     * True when the touch lies on the icon as last drawn.
     */
    fun onTouch(event: MotionEvent, view: MapView?): Boolean =
        bitmap != null && !bounds.isEmpty && bounds.contains(event.x.toInt(), event.y.toInt())
}
