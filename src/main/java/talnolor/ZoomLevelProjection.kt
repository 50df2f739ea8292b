package talnolor

import android.graphics.Rect

/**
 * The projection of the whole map at a fixed [zoom] level: the bounds cover the whole world, so
 * screen pixel coordinates run from 0 to the map size.
 */
class ZoomLevelProjection(private val zoom: Int) : MapProjection(256) {

    override fun getBounds(rect: Rect?): Rect {
        val half = getMapSize(zoom) / 2
        val bounds = rect ?: Rect()
        bounds.set(-half, -half, half, half)
        return bounds
    }

    override fun getZoomLevel(): Int = zoom
}
