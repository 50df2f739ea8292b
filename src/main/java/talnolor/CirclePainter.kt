/*
 * Draws a circle overlay. The paint is configured once from the component's width, color, style
 * and z-index. Each draw call projects the center and radius again, so the circle follows zoom and
 * panning.
 */
package talnolor

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.ShapeStyle

/**
 * Draws a circle map object as a stroked outline whose radius is scaled by the map projection.
 */
class CirclePainter(
    val circle: MapObjectComponent
) : MapOverlay() {
    /**
     * Reused as the output of toPixels on every draw, so no new Point is allocated per frame.
     */
    val pixelPoint = Point()
    val paint = Paint()

    init {
        paint.strokeWidth = circle.width
        paint.color = circle.color
        paint.style = Paint.Style.STROKE
        // Dotted draws 10 on and 10 off, dashed 20 on and 20 off; any other style draws a solid
        // outline.
        paint.pathEffect = when (circle.style) {
            ShapeStyle.DOTTED_STROKED -> DashPathEffect(floatArrayOf(10f, 10f), 0f)
            ShapeStyle.DASHED_STROKED -> DashPathEffect(floatArrayOf(20f, 20f), 0f)
            else -> null
        }
        super.zIndex = circle.zIndex
    }

    override fun draw(canvas: Canvas, mapView: MapView) {
        val point = mapView.projection.toPixels(circle.getCenter(), pixelPoint)
        val radiusProjected = mapView.projection.metersToPixels(circle.getRadius())
        canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), radiusProjected, paint)
    }
}
