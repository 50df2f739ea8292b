/*
 * Gives Java and Kotlin callers static entry points for the geo helpers. Each entry point forwards
 * to the same-named top-level function of this package or to the extension function on the section
 * or list it receives.
 */
package de.talnolor.utils

import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import talnolor.ConnectionSection
import talnolor.FootwaySection

/**
 * The geo helpers of GeoUtils.kt in the form the screens call them, `GeoUtils.distance(p1, p2)`,
 * from Java and Kotlin alike.
 */
object GeoUtils {
    @JvmStatic
    fun bearing(point1: GeoPoint, point2: GeoPoint): Double = de.talnolor.utils.bearing(point1, point2)

    /**
     * The spread operator hands the varargs on unchanged as one array.
     */
    @JvmStatic
    fun buildBoundingBox(vararg points: GeoPoint): Array<GeoPoint> = de.talnolor.utils.buildBoundingBox(*points)

    @JvmStatic
    fun destinationPoint(point: GeoPoint, distance: Double, bearing: Float): GeoPoint =
        de.talnolor.utils.destinationPoint(point, distance, bearing)

    @JvmStatic
    fun distance(point1: GeoPoint, point2: GeoPoint): Int = de.talnolor.utils.distance(point1, point2)

    @JvmStatic
    fun isPointInRect(point: GeoPoint?, rect: GeoRect?): Boolean = de.talnolor.utils.isPointInRect(point, rect)

    @JvmStatic
    @JvmOverloads
    fun getNavigationSectionPoints(
        section: FootwaySection, index: Int, left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f,
    ): Array<GeoPoint>? = section.getNavigationSectionPoints(index, left, top, right, bottom)

    /**
     * The same defaults apply here: each omitted padding value is 0.
     */
    @JvmStatic
    @JvmOverloads
    fun getPointsForZoomInMap(
        section: ConnectionSection, left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f,
    ): Array<GeoPoint> = section.getPointsForZoomInMap(left, top, right, bottom)

    @JvmStatic
    fun getStartPoint(section: FootwaySection, index: Int): GeoPoint? = section.getStartPoint(index)

    @JvmStatic
    fun nearestOrNull(locations: List<Location>, refPoint: GeoPoint): Location? = locations.nearestOrNull(refPoint)
}
