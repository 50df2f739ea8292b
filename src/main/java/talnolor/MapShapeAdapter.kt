package talnolor

import android.content.Context
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.marker.MapShapeComponent

/**
 * Class to draw MapShapeComponents, MapObjectComponents that rely on a MapOverlay object.
 *
 * @property mapObjectComponent component whose MapOverlay gets added to a map
 */
class MapShapeAdapter(private val mapObjectComponent: MapObjectComponent) : MapObjectAdapterBase(mapObjectComponent) {

    /**
     * Narrows the return type to MapShapeComponent, so the constructor argument must be one at
     * runtime.
     */
    override fun getMapObjectComponent(): MapShapeComponent {
        return mapObjectComponent
    }

    /**
     * The map must be a MapView; any other type throws ClassCastException here.
     */
    override fun build(context: Context, map: MapView) {
        (map as MapView).layers.add(overlay)
    }

    /**
     * Read fresh on every access, so it reflects the component's current map object.
     */
    override val overlay: MapOverlay
        get() = mapObjectComponent.mapObject as MapOverlay

    override fun remove() {
        mapObjectComponent.remove()
    }

    override fun markInvalid() {
        mapObjectComponent.markInvalid()
    }
}
