/*
 * Sets every map shape's width to the animator's current value and returns a copy of the map data
 * holding those shapes.
 */
package talnolor

import android.animation.ValueAnimator

import de.talnolor.maps.MapShape
import de.talnolor.maps.data.MapData

class MapDataWidthUpdater(@JvmField val animator: ValueAnimator) : (MapData) -> MapData {
    override fun invoke(data: MapData): MapData {
        return data.copy(mapShapes = data.mapShapes.map { it: MapShape ->
            it.setWidth(animator.animatedValue as Float)
            // The same shape objects are returned, so the original data's shapes change width too;
            // animatedValue must be a Float or the cast throws.
            it
        })
    }
}
