package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapData

/**
 * Moves the camera of the screen's map so that the markers of a [MarkerLabelLayer] are all in view.
 */
class MarkerViewportProvider(private val mapScreen: MapScreen) : (Set<MapData>) -> Unit {
    override fun invoke(shown: Set<MapData>) {
        val points = shown.flatMap { data -> data.locations.mapNotNull { it.location.geoPoint } }
        if (points.isNotEmpty()) {
            mapScreen.mapComponent.zoom(ZoomPositionBuilder().setBoundsValue(*points.toTypedArray()).setIsAnimated(true))
        }
    }
}
