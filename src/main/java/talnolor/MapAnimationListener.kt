/*
 * Once a map animation finishes, stores the map's zoom level in headerHeight and its center in
 * lastPosition.
 */
package talnolor

import de.talnolor.maps.MapAnimationCallback

class MapAnimationListener(
        val owner: WalkDirectionsFlyout
) : MapAnimationCallback {

    override fun animationFinished() {
        owner.headerHeight = owner.mapComponent.zoomLevel
        owner.lastPosition = owner.mapComponent.center
    }
}
