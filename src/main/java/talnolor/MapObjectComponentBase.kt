/*
 * Base class for map shape wrappers: it keeps the shape component passed at construction and
 * returns it unchanged; subclasses supply everything else.
 */
package talnolor

import com.google.android.gms.maps.GoogleMap as GoogleMapWrapper
import de.talnolor.maps.marker.MapShapeComponent
import de.talnolor.maps.marker.MapShapeWrapper

abstract class MapObjectComponentBase(private val mapObjectComponent: MapShapeComponent) : MapShapeWrapper<GoogleMapWrapper> {

    override fun getMapObjectComponent(): MapShapeComponent {
        return mapObjectComponent
    }

}
