/*
 * Draws a map object's circle each time the map view draws. The component's center is projected to
 * screen pixels and its radius in meters is converted to pixels. A filled circle is painted, then
 * a stroked ring when the component has an outline or a positive width. The point and both paints
 * are reused across draws.
 */
package talnolor

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import de.talnolor.haconmap.view.MapView

/**
 * Map overlay that draws the circle of a [MapObjectComponent]: filled with its color, stroked with
 * its outline color when it has an outline.
 */
class CircleOverlay(private val component: MapObjectComponent) : MapOverlay() {
    /**
     * Filled in place by the projection, so a draw does not allocate a new point.
     */
    private val point = Point()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    override fun getZIndex(): Float = component.getZIndex()

    override fun draw(canvas: Canvas, mapView: MapView) {
        // Hidden components and components without a center draw nothing.
        if (!component.isVisible()) return
        val center = component.getCenter() ?: return
        val projection = mapView.projection
        val screen = projection.project(center, point)
        val radiusPx = projection.metersToPixels(component.getRadius())
        fillPaint.color = component.getColor()
        canvas.drawCircle(screen.x.toFloat(), screen.y.toFloat(), radiusPx, fillPaint)
        // A positive width alone also strokes the ring; for example, hasOutline false with width
        // 2f still draws a 2-pixel ring.
        if (component.getHasOutline() || component.getWidth() > 0f) {
            strokePaint.color = component.getOutlineColor()
            strokePaint.strokeWidth = component.getWidth()
            canvas.drawCircle(screen.x.toFloat(), screen.y.toFloat(), radiusPx, strokePaint)
        }
    }
}
