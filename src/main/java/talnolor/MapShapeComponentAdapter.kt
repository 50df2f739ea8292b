/*
 * Adds a line shape to a map. On the first build, it creates a polyline overlay from the
 * component's points, color and width, copies the component's style and visibility onto it, and
 * adds the component's overlay to the map's layers. The overlay getter, markInvalid and remove all
 * pass straight to the wrapped component.
 */
package talnolor

import android.content.Context
import android.graphics.Color
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.marker.MapShapeComponent
import talnolor.LineOverlay as PolylineOverlay

class MapShapeComponentAdapter(private val mapObjectComponent: MapLineShape) : MapObjectAdapterBase(mapObjectComponent) {
    override val overlay: MapOverlay?
        get() = mapObjectComponent.overlay

    override fun build(context: Context, map: MapView) {
        val visorMapView: MapView = map as MapView
        var mapObjectComponent: MapLineShape = this.mapObjectComponent
        // Build only does anything while the component reports no overlay, so a later build does
        // not add a second layer.
        if (mapObjectComponent.overlay == null) {
            if (mapObjectComponent.hasOutline) {
                // With an outline, the polyline takes the component's outline width and color.
                mapObjectComponent.shape = PolylineOverlay(mapObjectComponent.points, mapObjectComponent.color, mapObjectComponent.width, mapObjectComponent.outlineWidth, mapObjectComponent.outlineColor)
            } else {
                // Without an outline, the polyline gets outline width 0 and black as outline
                // color, so no outline is drawn around the line.
                mapObjectComponent.shape = PolylineOverlay(mapObjectComponent.points, mapObjectComponent.color, mapObjectComponent.width, 0.0f, Color.BLACK)
            }
            mapObjectComponent = this.mapObjectComponent
            val overlay: PolylineOverlay = mapObjectComponent.shape!!
            overlay.style = mapObjectComponent.style
            overlay.setVisible(mapObjectComponent.visible)
            visorMapView.layers.add(mapObjectComponent.overlay)
        }
    }

    override fun getMapObjectComponent(): MapShapeComponent {
        return mapObjectComponent
    }

    override fun markInvalid() {
        mapObjectComponent.markInvalid()
    }

    override fun remove() {
        mapObjectComponent.remove()
    }
}
