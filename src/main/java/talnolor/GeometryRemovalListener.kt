/*
 * Function object that takes a set of removed geometries and removes each one from the screen's
 * map component.
 */
package talnolor

import de.talnolor.data.MapGeometry
import de.talnolor.map.screen.MapScreen

class GeometryRemovalListener
    (private val mapScreen: MapScreen) : (Set<MapGeometry>) -> Unit {

        override fun invoke(removedGeometries: Set<MapGeometry>) {
            // An empty set does nothing.
            removedGeometries.forEach { mapGeometry: MapGeometry ->
                mapScreen.mapComponent.removeMapGeometry(mapGeometry)
            }
        }
    }
