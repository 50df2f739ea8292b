/*
 * Used as a function value: invoking it adds every geometry in the given set to the screen's map
 * component.
 */
package talnolor

import de.talnolor.data.MapGeometry
import de.talnolor.map.screen.MapScreen

class GeometryAdder(private val mapScreen: MapScreen) : (Set<MapGeometry>) -> Unit {

    override fun invoke(addedGeometries: Set<MapGeometry>) {
        for (mapGeometry in addedGeometries) {
            mapScreen.mapComponent.addMapGeometry(mapGeometry)
        }
    }

}
