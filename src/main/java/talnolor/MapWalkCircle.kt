/*
 * Immutable value pairing a WalkCircle with a GeoPoint; equality and hashing cover both fields.
 */
package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.maps.pojo.WalkCircle

data class MapWalkCircle(val circle: WalkCircle, val center: GeoPoint)
