/*
 * Base for wrappers that hold one MapShapeComponent and return it from getMapObjectComponent,
 * serving both as a MapShapeWrapper for MapView and as a MapOverlaySource.
 */
package talnolor

import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.marker.MapShapeComponent
import de.talnolor.maps.marker.MapShapeWrapper
import talnolor.MapOverlaySource as MapObjectComponentHolder

abstract class MapObjectAdapterBase(mapObjectComponent: MapShapeComponent) : MapShapeWrapper<MapView>, MapObjectComponentHolder {

    @JvmField
    val wrappedComponent: MapShapeComponent = mapObjectComponent

    public override fun getMapObjectComponent(): MapShapeComponent {
        return wrappedComponent
    }
}
