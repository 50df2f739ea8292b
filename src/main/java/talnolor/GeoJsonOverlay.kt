/*
 * Parses the GeoJSON of a MapGeometry once and draws it over the map view. Each draw projects the
 * geometries to screen coordinates and sorts them into a DrawBuffer of filled polygons,
 * stroke-only lines and point icons. It then paints fills, strokes and icons in that order. The
 * buffer from the latest draw is kept for touch handling, so onTouch returns false until draw has
 * run once.
 */
package talnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.Log
import android.view.MotionEvent

import de.talnolor.data.GeoPoint
import de.talnolor.data.MapGeometry
import de.talnolor.haconmap.view.MapView
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.LocationResourceProvider

import kotlinx.serialization.SerializationException

/**
 * Map overlay that draws the GeoJSON content of a [MapGeometry] as filled areas, lines and icons.
 */
class GeoJsonOverlay(val geometry: MapGeometry) : MapOverlay() {
    /**
     * The geoJson is turned into a string and decoded. On a SerializationException the error is
     * logged and an empty FeatureCollection is used, so nothing is drawn.
     */
    private val geoJson = try {
        geometry.geoJson.let { JsonConfig.json.decodeFromString(GeoJsonObject.serializer(), it.toString()) }
    }
    catch (e: SerializationException) {
        Log.e("GeoJson", "invalid geojson", e)
        FeatureCollection()
    }

    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        // fillOpacity is applied as alpha only when fillColor is set. Without fillColor the paint
        // is TRANSPARENT, which makes draw skip the fill pass.
        color = geometry.fillColor?.let { fillColor ->
            geometry.fillOpacity?.let {
                GraphicUtils.rgbSetAlpha(fillColor, it)
            } ?: fillColor
        } ?: Color.TRANSPARENT
    }

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        // Without stroke settings, lines are 10 pixels wide and black.
        strokeWidth = geometry.strokeWidth?.toFloat() ?: 10f
        color = geometry.strokeColor?.let { strokeColor ->
            geometry.strokeOpacity?.let {
                GraphicUtils.rgbSetAlpha(strokeColor, it)
            } ?: strokeColor
        } ?: Color.BLACK
    }

    override fun draw(canvas: Canvas, mapView: MapView) {
        val projection = mapView.projection
        // A new buffer is built on every draw, because projected positions depend on the current
        // view of the map.
        val drawBuffer = DrawBuffer()
        val context = mapView.context
        when (geoJson) {
            is GeoJsonFeature -> {
                // Features without a geometry are skipped, and a bare geometry is handled like a
                // single feature.
                geoJson.geometry?.let { collectGeometry(context, drawBuffer, it, projection) }
            }
            is FeatureCollection -> {
                geoJson.features.forEach {
                    it.geometry?.let { geometry ->
                        collectGeometry(context, drawBuffer, geometry, projection)
                    }
                }
            }
            is GeoJsonGeometry -> collectGeometry(context, drawBuffer, geoJson, projection)
        }

        // first draw fillable paths in their fill color (if set)
        if (fillPaint.color != Color.TRANSPARENT) {
            drawBuffer.fillablePaths.forEach { canvas.drawPath(it, fillPaint) }
        }
        // then, for those same paths, draw their stroke color on top
        drawBuffer.fillablePaths.forEach { canvas.drawPath(it, strokePaint) }
        // finally, draw those paths that are stroke only (only have a stroke color)
        drawBuffer.strokeOnlyPaths.forEach { canvas.drawPath(it, strokePaint) }

        drawBuffer.icons.forEach {
            it.draw(canvas, mapView)
        }

        lastDrawn = drawBuffer
    }

    private var lastDrawn: DrawBuffer? = null

    override fun onTouch(event: MotionEvent?, view: MapView?): Boolean {
        // Icons get the event first. Otherwise each path becomes a Region clipped to its
        // rounded-out bounds, and the touch position, truncated to whole pixels, is tested against
        // it; the method returns true at the first hit.
        val drawBuffer = lastDrawn ?: return false
        return if (event == null) false else {
            drawBuffer.icons.any { it.onTouch(event, view) } || let {
                val region = Region()
                val rec = RectF()
                (drawBuffer.strokeOnlyPaths + drawBuffer.fillablePaths).any {
                    it.computeBounds(rec, true)
                    region.setPath(it, Region(Rect().also { r ->
                        rec.roundOut(r)
                    }))
                    region.contains(event.x.toInt(), event.y.toInt())
                }
            }
        }
    }

    /**
     * Reused as the output of every projection call; appendPolyline reads each projected point
     * before the next call overwrites it.
     */
    private val point = Point()

    /**
     * Needs at least one point because of points[0]. The first point starts a new subpath with
     * moveTo, and the rest are joined with lineTo.
     */
    private fun appendPolyline(projection: MapView.ViewProjection, path: Path, points: List<GeoPoint>) {
        val start = projection.project(points[0], point)
        path.moveTo(start.x.toFloat(), start.y.toFloat())
        points.listIterator(1).forEach {
            projection.project(it, point).let { projectedPoint ->
                path.lineTo(projectedPoint.x.toFloat(), projectedPoint.y.toFloat())
            }
        }
    }

    private fun collectGeometry(
            context: Context,
            drawBuffer: DrawBuffer,
            it: GeoJsonGeometry,
            projection: MapView.ViewProjection
    ) {
        // GeometryCollection recurses into this method, so nested geometries end up in the same
        // buffer.
        when (it) {
            is GeoJsonPolygon -> {
                addPolygon(drawBuffer, it.coordinates, projection)
            }

            is MultiPolygon -> it.coordinates.forEach { polygon ->
                addPolygon(drawBuffer, polygon, projection)
            }

            is GeometryCollection -> it.geometries.forEach { geometry ->
                collectGeometry(context, drawBuffer, geometry, projection)
            }

            is LineString -> {
                // A LineString with fewer than two points is dropped, since it has no segment to
                // draw.
                if (it.coordinates.size < 2) return

                drawBuffer.strokeOnlyPaths += Path().also { path ->
                    appendPolyline(projection, path, it.coordinates)
                }
            }

            is MultiLineString -> {
                // All lines share one Path as separate subpaths. Short lines are skipped, yet the
                // path is still added when every line was skipped.
                drawBuffer.strokeOnlyPaths += Path().also { path ->
                    it.coordinates.forEach { line ->
                        if (line.size < 2) return@forEach

                        appendPolyline(projection, path, line)
                    }
                }
            }

            is talnolor.Point -> {
                drawBuffer.icons += createIcon(context, it.coordinates)
            }

            is GeoJsonMultiPoint -> {
                drawBuffer.icons += it.coordinates.map { point ->
                    createIcon(context, point)
                }
            }
        }
    }

    private fun addPolygon(drawBuffer: DrawBuffer, it: List<List<GeoPoint>>, projection: MapView.ViewProjection) {
        drawBuffer.fillablePaths += Path().apply {
            // EVEN_ODD leaves the area inside inner rings unfilled, so holes in a polygon stay
            // open.
            fillType = Path.FillType.EVEN_ODD
            // Each ring becomes a closed subpath. Rings with fewer than four positions are
            // skipped, because a closed ring repeats its first position.
            it.forEach { loop ->
                if (loop.size < 4) return@forEach

                appendPolyline(projection, this, loop)
                close()
            }
        }
    }

    /**
     * The icon gets the geometry's title and, when iconResName is set, the bitmap loaded for that
     * name; otherwise the bitmap is null.
     */
    private fun createIcon(context: Context, point: GeoPoint): OverlayIcon = OverlayIcon(
            context,
            point,
            geometry.title,
            geometry.iconResName?.let { iconResName ->
                LocationResourceProvider(context, iconResName).mapBitmap
            })

    /**
     * Screen-space result of one draw, kept in separate lists so fills, strokes and icons can be
     * painted and hit-tested separately.
     */
    class DrawBuffer {
        val strokeOnlyPaths: MutableList<Path> = mutableListOf()
        val fillablePaths: MutableList<Path> = mutableListOf()
        val icons: MutableList<OverlayIcon> = mutableListOf()
    }
}
