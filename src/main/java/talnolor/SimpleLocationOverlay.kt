package talnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.location.Location

import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.view.MapView

import kotlin.math.cos
import kotlin.math.sin

/**
 * A map layer that displays the users current location with an accuracy circle and and compass direction.
 */
class SimpleLocationOverlay(ctx: Context, mapView: MapView) : LocationOverlay(ctx, mapView) {
    /**
     * Screen pixels per dp; all marker sizes below scale with it.
     */
    private val density = ctx.getResources().getDisplayMetrics().density

    private val paint = Paint()
    private val arcBounds = RectF()
    private val bearingOffset = PointF()
    private var screenPoint = Point()

    override fun drawLocation(c: Canvas, mapView: MapView, lastFix: Location, myLocation: GeoPoint) {
        // fall back to the previously known bearing if the fix has none
        val bearing = if (lastFix.bearing > 0) lastFix.bearing else this.bearing
        val angle = Math.PI * bearing / 180
        val accuracyPx = mapView.projection.metersToPixels(lastFix.accuracy)
        screenPoint = mapView.projection.toPixels(myLocation, screenPoint)

        paint.isAntiAlias = true

        // draw accuracy circle
        paint.color = 0xff0000ff.toInt()
        // Skip the halo when it would sit within the 8 dp dot.
        if (accuracyPx > density * 8) { // but only if it's large enough to be seen
            paint.alpha = 50
            c.drawCircle(screenPoint.x.toFloat(), screenPoint.y.toFloat(), accuracyPx, paint)
            // Alpha is reset per shape because fill and stroke share one Paint.
            paint.alpha = 128
            paint.style = Paint.Style.STROKE
            c.drawCircle(screenPoint.x.toFloat(), screenPoint.y.toFloat(), accuracyPx, paint)
            paint.style = Paint.Style.FILL
        }

        // draw location dot
        paint.alpha = 255
        c.drawCircle(screenPoint.x.toFloat(), screenPoint.y.toFloat(), density * 8, paint)


        if (bearing > 0) {
            // draw bearing cone
            val arcRadius = density * 9f
            arcBounds.set(
                screenPoint.x - arcRadius, screenPoint.y - arcRadius, // outer arc bounds
                screenPoint.x + arcRadius, screenPoint.y + arcRadius
            )
            val coneLength = density * 13f
            val path = Path()
            bearingOffset.x = 0.0F
            bearingOffset.y = -coneLength
            // Rotates (0, -coneLength) clockwise by the bearing: 90° gives (13 dp, 0), pointing
            // right on screen.
            bearingOffset.x = (sin(angle) * -bearingOffset.y).toFloat()
            bearingOffset.y = (cos(angle) * bearingOffset.y).toFloat()
            path.moveTo(screenPoint.x + bearingOffset.x, screenPoint.y + bearingOffset.y) // starting point
            // Canvas angles run clockwise from 3 o'clock, so north is 270°; starting 22.5° earlier
            // gives a 45° arc centred on the bearing.
            path.arcTo(
                arcBounds,
                bearing + 247.5f, 45f,
                false
            )
            path.lineTo(
                screenPoint.x + bearingOffset.x,
                screenPoint.y + bearingOffset.y
            ) // ending point
            c.drawPath(path, paint)
        }
    }
}
