/*
 * Converts a GeoRect's lower-left and upper-right corners into a BoundingBox with no id.
 */
@file:JvmName("BoundingBoxKt")

package de.talnolor.maps.pojo

import de.talnolor.data.GeoRect

fun GeoRect.toBoundingBox(): BoundingBox {
    return BoundingBox(
        lowerLeft.latitudeE6,
        upperRight.latitudeE6,
        lowerLeft.longitudeE6,
        upperRight.longitudeE6
    )
}
