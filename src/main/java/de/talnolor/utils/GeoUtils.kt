package de.talnolor.utils

import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import talnolor.ConnectionSection
import talnolor.FootwaySection
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Factor to convert degrees to radians.
 */
const val DEG2RAD = 0.017453292519943295

const val EARTH_CIRCUMFERENCE = 40075016.68557849

const val EARTH_RADIUS = 6378137

const val MERCATOR_FACTOR = 1e6

/**
 * Calculates the bounding box that contains all the given [points] and widens it
 * on every side by the given fraction of the box's extent.
 *
 * It is an array with two elements:
 * - First element is the upper left corner (north-west).
 * - Second element is the lower right corner (south-east).
 *
 * @throws NoSuchElementException if [points] is empty
 */
fun getBoundingBoxWithMargins(
    points: List<GeoPoint>, left: Float, top: Float, right: Float,
    bottom: Float
): Array<GeoPoint> {
    // Each extreme is taken independently, and maxOf throws on an empty list before any margin is
    // applied.
    val maxLat = points.maxOf { it.latitudeE6 }
    val minLat = points.minOf { it.latitudeE6 }
    val maxLon = points.maxOf { it.longitudeE6 }
    val minLon = points.minOf { it.longitudeE6 }
    // Margins scale with the extent. For example, a span of 1,000,000 with top = 0.1 widens the
    // box by 100,000, which is 0.1 degree, and a single point gets no margin at all.
    val latDiff = (maxLat - minLat).toFloat()
    val lonDiff = (maxLon - minLon).toFloat()

    return arrayOf(
        GeoPoint(
            (latDiff * top + maxLat).toInt(),
            (minLon - left * lonDiff).toInt()
        ),
        GeoPoint(
            (minLat - bottom * latDiff).toInt(),
            (right * lonDiff + maxLon).toInt()
        )
    )
}

/**
 * Builds a bounding box around all the points given.
 *
 * It is an array with two elements:
 * - First element is the official lower left corner, NOT the northwest corner!
 * - Second element is the official upper right corner, NOT the southeast corner!
 *
 * @return a bounding box around all the given points
 */
fun buildBoundingBox(vararg points: GeoPoint): Array<GeoPoint> {
    // The latitude is tracked in left/right and the longitude in bottom/top. This yields the
    // lower-left and upper-right corners given in the doc.
    var left = Int.MAX_VALUE.toDouble()
    var right = Int.MIN_VALUE.toDouble()
    var bottom = Int.MAX_VALUE.toDouble()
    var top = Int.MIN_VALUE.toDouble()

    for (point in points) {
        point.latitude.let {
            if (left > it) {
                left = it
            }
        }
        point.longitude.let {
            if (bottom > it) {
                bottom = it
            }
        }
        point.latitude.let {
            if (right < it) {
                right = it
            }
        }
        point.longitude.let {
            if (top < it) {
                top = it
            }
        }
    }
    return arrayOf(
        GeoPoint(left, bottom),
        GeoPoint(right, top)
    )
}

/**
 * distancePointLine finds the distance between a point and a line.
 *
 * @param lineStart Start-GeoPos of line
 * @param lineEnd End-GeoPos of line
 * @param point GeoPos of point
 * @return distance of perpendicular to line in meters
 */
fun distancePointLine(lineStart: GeoPoint, lineEnd: GeoPoint, point: GeoPoint): Int {
    val dSq = distancePointLineSquare(lineStart, lineEnd, point)
    val l = sqrt(dSq).roundToLong()
    // The rounded Long is capped at Int.MAX_VALUE rather than allowed to wrap into a negative Int.
    return if (l > Integer.MAX_VALUE) Integer.MAX_VALUE else l.toInt()
}

/**
 * distancePointLineSquare finds the distance between a point and a line, squared.
 *
 * @param lineStart Start-GeoPos of line
 * @param lineEnd End-GeoPos of line
 * @param point GeoPos of point
 * @return distance of perpendicular to line in meters squared
 */
fun distancePointLineSquare(lineStart: GeoPoint, lineEnd: GeoPoint, point: GeoPoint): Double {
    // These corners share the start's latitude, so each distance below is one leg of a
    // right-angled triangle and works as a signed x or y component in meters.
    val externalPointHorizontal = GeoPoint(lineStart.latitudeE6, lineEnd.longitudeE6)
    val externalPointVertical = GeoPoint(lineStart.latitudeE6, point.longitudeE6)

    // First we get the distances between the center of the switch-point and all the other points
    var distStartToExternalHorizontal = distance(externalPointHorizontal, lineStart)
    var distEndToExternalHorizontal = distance(externalPointHorizontal, lineEnd)
    var distSrcToExternalVertical = distance(externalPointVertical, lineStart)
    var distPtToExternalVertical = distance(externalPointVertical, point)

    // If any of the (coordinate) values of source of a vector are larger than in its
    // destination, we know that the result will be negative and we therefor switch
    // the sign to negative
    if (lineEnd.longitudeE6 - lineStart.longitudeE6 < 0)
        distStartToExternalHorizontal *= -1
    if (lineEnd.latitudeE6 - lineStart.latitudeE6 < 0)
        distEndToExternalHorizontal *= -1
    if (point.longitudeE6 - lineStart.longitudeE6 < 0)
        distSrcToExternalVertical *= -1
    if (point.latitudeE6 - lineStart.latitudeE6 < 0)
        distPtToExternalVertical *= -1

    // If the dot product of start->point and start->end is not positive, the point lies
    // before the start and its distance to the start is used. Otherwise the vector
    // point->end is taken; if the point lies beyond the end, its distance to the end is
    // used, else the squared projection onto the line is subtracted to get the perpendicular
    val distSq: Double
    // This is the dot product of start->point and start->end. If it is not positive, the point
    // lies at or behind the start, distSq stays 0 and the plain start->point distance is returned.
    if (distPtToExternalVertical.toLong() * distEndToExternalHorizontal + distSrcToExternalVertical.toLong() * distStartToExternalHorizontal <= 0) {
        distSq = 0.0
    } else {
        // From here the two components hold the vector point->end instead of start->point.
        distSrcToExternalVertical = distStartToExternalHorizontal - distSrcToExternalVertical
        distPtToExternalVertical = distEndToExternalHorizontal - distPtToExternalVertical
        val cross =
            (distPtToExternalVertical.toLong() * distEndToExternalHorizontal + distSrcToExternalVertical.toLong() * distStartToExternalHorizontal).toDouble()

        // If the point is past the end, the distance to the end is kept without subtracting a
        // projection.
        if (cross <= 0)
            distSq = 0.0
        else
            distSq =
                (cross * cross) / (distEndToExternalHorizontal.toLong() * distEndToExternalHorizontal + distStartToExternalHorizontal.toLong() * distStartToExternalHorizontal).toDouble()
    }

    // Finally, we calculate the square of the minimum distance
    val ret = (distPtToExternalVertical.toLong() * distPtToExternalVertical +
            distSrcToExternalVertical.toLong() * distSrcToExternalVertical).toDouble() - distSq

    // Rounding in the integer meter legs can make the difference slightly negative, so it is
    // clamped to 0.
    return if (ret < 0) 0.0 else ret
}

/**
 * Calculates the destination [GeoPoint] from the given [point],
 * the [distance] in meters and the [bearing] in degrees.
 */
fun destinationPoint(point: GeoPoint, distance: Double, bearing: Float): GeoPoint {
    // sinφ2 = sinφ1·cosδ + cosφ1·sinδ·cosθ
    // tanΔλ = sinθ·sinδ·cosφ1 / cosδ−sinφ1·sinφ2

    val δ = distance / EARTH_RADIUS // angular distance in radians
    // The bearing is converted from degrees to radians, while the distance is turned into an angle
    // in radians on a sphere of radius EARTH_RADIUS.
    val θ = bearing * DEG2RAD
    val φ1 = point.latitudeE6 * DEG2RAD / 1E6
    val λ1 = point.longitudeE6 * DEG2RAD / 1E6

    val φ2 = asin(sin(φ1) * cos(δ) + cos(φ1) * sin(δ) * cos(θ))
    val λ2 = atan2(
        sin(θ) * sin(δ) * cos(φ1),
        cos(δ) - sin(φ1) * sin(φ2)
    ) + λ1

    return GeoPoint(φ2 / DEG2RAD, λ2 / DEG2RAD)
}

/**
 * Calculates the distance in meters between the two given [point1] and [point2].
 */
fun distance(point1: GeoPoint, point2: GeoPoint): Int {
    // Identical points return 0 here, so acos is not handed a value that rounding could push just
    // over 1.
    if (point1 == point2) {
        return 0
    }

    val φ1 = point1.latitudeE6 * DEG2RAD / 1E6
    val φ2 = point2.latitudeE6 * DEG2RAD / 1E6
    // The longitude difference is taken in degrees times 1e6 and only then scaled, so it needs no
    // separate conversion of each longitude.
    val Δλ = (point1.longitudeE6 - point2.longitudeE6) * DEG2RAD / 1E6

    // This is the spherical law of cosines. Rounding can push the argument of acos just above 1
    // for nearly equal points, and the early return above covers exactly equal points only. The
    // result is truncated toward zero to whole meters.
    return (acos(sin(φ1) * sin(φ2) + cos(φ1) * cos(φ2) * cos(Δλ)) * EARTH_RADIUS).toInt()
}

/**
 * bearing calculates the compass bearing between two points in degree
 * (0 starting in north and 360 is full cycle).
 *
 * @param point1 first geo location
 * @param point2 second geo location
 * @return compass bearing between locations in degree
 * WARNING: returns bearing in Degrees not in Radians
 */
fun bearing(point1: GeoPoint, point2: GeoPoint): Double {
    val p1LatRad = Math.toRadians(point1.latitudeE6 / MERCATOR_FACTOR)
    val p1LonRad = Math.toRadians(point1.longitudeE6 / MERCATOR_FACTOR)
    val p2LatRad = Math.toRadians(point2.latitudeE6 / MERCATOR_FACTOR)
    val p2LonRad = Math.toRadians(point2.longitudeE6 / MERCATOR_FACTOR)
    val y = sin(p2LonRad - p1LonRad) * cos(p2LatRad)
    val x = cos(p1LatRad) * sin(p2LatRad) - sin(p1LatRad) * cos(p2LatRad) * cos(p2LonRad - p1LonRad)
    // atan2 yields -180..180, so adding 360 and taking the remainder maps it to 0..360. For
    // example, -90 becomes 270.
    val bearing = (Math.toDegrees(atan2(y, x)) + 360) % 360
    return bearing
}

/**
 * percentPerpendicularOnLine finds how far, in percent (from 0 to 100) the foot of the
 * perpendicular from a point lies along the line start->end.
 *
 * @param lineStart Start-GeoPos of line
 * @param lineEnd End-GeoPos of line
 * @param point GeoPos of point
 * @return percent along line between lineStart and lineEnd, or -1 if the foot lies outside the line
 */
fun percentPerpendicularOnLine(lineStart: GeoPoint, lineEnd: GeoPoint, point: GeoPoint): Int {
    // First get a point on the same x-axis, we can then use the height
    // of this triangle as a calculation-basis for the percentage-decision
    val externalPointHorizontal = GeoPoint(lineStart.latitudeE6, lineEnd.longitudeE6)
    val externalPointVertical = GeoPoint(lineStart.latitudeE6, point.longitudeE6)

    // First we get the distances between the center of the switch-point and all the other points
    var distStartToExternalHorizontal = distance(externalPointHorizontal, lineStart)
    var distEndToExternalHorizontal = distance(externalPointHorizontal, lineEnd)
    var distSrcToExternalVertical = distance(externalPointVertical, lineStart)
    var distPtToExternalVertical = distance(externalPointVertical, point)

    // If any of the (coordinate) values of source of a vector are larger than in its
    // destination, we know that the result will be negative and we therefor switch
    // the sign to negative
    if (lineEnd.longitudeE6 - lineStart.longitudeE6 < 0)
        distStartToExternalHorizontal *= -1
    if (lineEnd.latitudeE6 - lineStart.latitudeE6 < 0)
        distEndToExternalHorizontal *= -1
    if (point.longitudeE6 - lineStart.longitudeE6 < 0)
        distSrcToExternalVertical *= -1
    if (point.latitudeE6 - lineStart.latitudeE6 < 0)
        distPtToExternalVertical *= -1

    // The foot of the perpendicular lies on the line only if the point is neither
    // before the start nor beyond the end, which is checked by the dot products
    if (distPtToExternalVertical.toLong() * distEndToExternalHorizontal + distSrcToExternalVertical.toLong() * distStartToExternalHorizontal <= 0) {
        // return -1 as an impossible value
        return -1
    }

    // This dot product of point->end with start->end being positive means the foot lies before the
    // end. Its square divided by the length squared gives the foot-to-end distance squared.
    val cross = ((distEndToExternalHorizontal - distPtToExternalVertical).toLong() * distEndToExternalHorizontal +
            (distStartToExternalHorizontal - distSrcToExternalVertical).toLong() * distStartToExternalHorizontal).toDouble()
    if (cross <= 0)
        return -1

    // Distance from the foot of the perpendicular to the end of the line
    val ret = sqrt(
        (cross * cross) /
                (distEndToExternalHorizontal.toLong() * distEndToExternalHorizontal + distStartToExternalHorizontal.toLong() * distStartToExternalHorizontal).toDouble()
    )
    val l = ret.roundToLong()
    val d = (if (l > Integer.MAX_VALUE) Integer.MAX_VALUE else l.toInt())

    // 0% if it lies on the lineStart, 100% if lies on lineEnd
    val d2d = distance(lineStart, lineEnd)
    // For example, a line of 200 m with the foot 50 m from the end gives (200-50)*100/200 = 75. If
    // the start and end are closer than 1 m, d2d is 0 and the Int division throws
    // ArithmeticException.
    val dd = (d2d - d) * 100 / d2d

    return dd
}

/**
 * Gets the polyline points of the page at [index], or the bounding box around them
 * widened by the given margins if any margin is positive.
 *
 * @return the section points, or null if there are no pages or no polyline points
 */
@JvmOverloads
fun FootwaySection.getNavigationSectionPoints(
    index: Int, left: Float = 0f, top: Float = 0f, right: Float = 0f,
    bottom: Float = 0f,
): Array<GeoPoint>? {
    // This returns null when the pages or polyline are missing or when the polyline is empty. An
    // index outside the pages still throws.
    val p = items?.takeIf { polyline?.allPoints?.size ?: 0 != 0 } ?: return null

    return polyline?.let { polyline ->
        val startIndex = p[index].polylineStart
            .takeIf { it != -1 }?.coerceAtMost(polyline.allPoints.size - 1) ?: 0
        // An unset end falls back to the start, which yields a single point. An end before the
        // start makes subList throw.
        val endIndex = p[index].polylineEnd
            .takeIf { it != -1 }?.coerceAtMost(polyline.allPoints.size - 1) ?: startIndex

        // subList's upper bound is exclusive, so 1 is added to keep the end point.
        val sectionPoints = polyline.allPoints.subList(startIndex, endIndex + 1)
        // Non-positive margins return the raw points. Any positive margin returns the two corners
        // instead.
        if (left > 0 || right > 0 || top > 0 || bottom > 0) {
            getBoundingBoxWithMargins(
                points = sectionPoints,
                left = left,
                top = top,
                right = right,
                bottom = bottom
            )
        } else {
            sectionPoints.toTypedArray()
        }
    }
}

/**
 * Gets the bounding box around departure, polyline and arrival of this section,
 * widened by the given margins.
 *
 * @return the bounding box points
 */
@JvmOverloads
fun ConnectionSection.getPointsForZoomInMap(
    left: Float = 0f, top: Float = 0f, right: Float = 0f,
    bottom: Float = 0f,
): Array<GeoPoint> {
    val pts = mutableListOf<GeoPoint>()
    departureStop.location.geoPoint?.let { pts.add(it) }
    // Without coordinates and without a polyline the list is empty, and getBoundingBoxWithMargins
    // throws NoSuchElementException.
    if (hasPolyline()) {
        val list = polyline?.allPoints
        pts.addAll(list ?: emptyList())
    }
    arrivalStop.location.geoPoint?.let { pts.add(it) }
    return getBoundingBoxWithMargins(
        points = pts,
        left = left,
        top = top,
        right = right,
        bottom = bottom
    )
}

/**
 * Returns the polyline point at which the page at [index] starts, or null if there is none.
 */
fun FootwaySection.getStartPoint(index: Int): GeoPoint? {
    val polyline = polyline ?: return null
    // A missing page or an index of -1 makes getOrNull return null.
    return polyline.allPoints.getOrNull(
        items?.get(index)?.polylineStart ?: -1
    )
}

/**
 * A null rect counts as containing every point.
 */
fun isPointInRect(point: GeoPoint?, rect: GeoRect?): Boolean {
    return rect?.let {
        it.contains(point)
    } ?: true
}

/**
 * Returns the location nearest to [refPoint]; locations without coordinates count as farthest.
 */
fun List<Location>.nearestOrNull(refPoint: GeoPoint): Location? {
    // A location without coordinates still wins if no location has any, so null comes back only
    // for an empty list.
    return this.minByOrNull { location ->
        location.geoPoint?.let { distance(refPoint, it) } ?: Int.MAX_VALUE
    }
}
