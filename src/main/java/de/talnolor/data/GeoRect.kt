package de.talnolor.data

import de.talnolor.proguard.KeepFields
import de.talnolor.utils.buildBoundingBox

@KeepFields
class GeoRect(
    val lowerLeft: GeoPoint,
    val upperRight: GeoPoint
) {

    /**
     * @param lowerLeftLatitudeE6 the unit is 1e-6 degrees
     * @param lowerLeftLongitudeE6 the unit is 1e-6 degrees
     * @param upperRightLatitudeE6 the unit is 1e-6 degrees
     * @param upperRightLongitudeE6 the unit is 1e-6 degrees
     */
    constructor(
        lowerLeftLatitudeE6: Int,
        lowerLeftLongitudeE6: Int,
        upperRightLatitudeE6: Int,
        upperRightLongitudeE6: Int
    ) : this(
        GeoPoint(lowerLeftLatitudeE6, lowerLeftLongitudeE6),
        GeoPoint(upperRightLatitudeE6, upperRightLongitudeE6)
    )

    /**
     * Bounds are inclusive on every edge, and a null point is never contained. The plain
     * comparisons assume lowerLeft holds the smaller values, so a box crossing the antimeridian
     * contains nothing.
     */
    fun contains(pt: GeoPoint?): Boolean = pt?.let {
        lowerLeft.latitudeE6 <= it.latitudeE6 && it.latitudeE6 <= upperRight.latitudeE6 && lowerLeft.longitudeE6 <= it.longitudeE6 && it.longitudeE6 <= upperRight.longitudeE6
    } ?: false

    val leftLongitude: Double
        get() = lowerLeft.longitude

    val rightLongitude: Double
        get() = upperRight.longitude

    /**
     * @return left longitude in 1e-6 grade unit
     */
    val leftLongitudeE6: Int
        get() = lowerLeft.longitudeE6

    /**
     * @return right longitude in 1e-6 grade unit
     */
    val rightLongitudeE6: Int
        get() = upperRight.longitudeE6

    val lowerLatitude: Double
        get() = lowerLeft.latitude

    val upperLatitude: Double
        get() = upperRight.latitude

    /**
     * @return lower latitude in 1e-6 grad unit
     */
    val lowerLatitudeE6: Int
        get() = lowerLeft.latitudeE6

    /**
     * @return upper latitude in 1e-6 grade unit
     */
    val upperLatitudeE6: Int
        get() = upperRight.latitudeE6

    /**
     * Integer division truncates, e.g. latitudes 1 and 4 give 2. Each sum stays within Int range
     * for valid coordinates, whose magnitude is at most 360000000.
     */
    val center: GeoPoint
        get() = GeoPoint(
            (lowerLeft.latitudeE6 + upperRight.latitudeE6) / 2,
            (lowerLeft.longitudeE6 + upperRight.longitudeE6) / 2
        )

    fun toArray(): Array<GeoPoint> {
        return arrayOf(lowerLeft, upperRight)
    }

    override fun toString() = "($lowerLeft, $upperRight)"

    companion object {

        /**
         * Expects buildBoundingBox to return the lower-left corner first and the upper-right
         * corner second.
         */
        fun fromPoints(bounds: List<GeoPoint>): GeoRect {
            val bBox = buildBoundingBox(*bounds.toTypedArray())
            return GeoRect(bBox[0], bBox[1])
        }
    }
}
