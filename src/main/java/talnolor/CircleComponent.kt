/*
 * Turns the circle data of a MapObjectComponent into a circle on a Google map. build copies
 * stroke, z-index, pattern, color, center and radius into CircleOptions, adds the circle and
 * stores the returned Circle back on the component. Invalidation and removal go straight to the
 * component.
 */
package talnolor

import android.content.Context
import android.os.RemoteException

import com.google.android.gms.maps.GoogleMap as GoogleMapWrapper
import com.google.android.gms.maps.model.LatLng

import de.talnolor.maps.marker.MapShapeComponent
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.RuntimeRemoteException as MapRemoteException

class CircleComponent(private val component: MapObjectComponent) : MapObjectComponentBase(component) {
    override fun getMapObjectComponent(): MapShapeComponent = component

    override fun build(context: Context, map: GoogleMapWrapper) {
        CircleOptions().let { options ->
            options.strokeWidth(component.width)
            options.zIndex(component.zIndex)
            options.strokePattern(component.style?.strokes)
            options.strokeColor(component.color)
            // getCenter() must return a non-null center when build runs, because the !! throws
            // otherwise.
            options.center(LatLng(component.getCenter()!!.latitude, component.getCenter()!!.longitude))

            options.radius(component.getRadius().toDouble())

            // The try is the last expression of let, so the Circle from addCircle is what also
            // stores; a RemoteException is rethrown as the unchecked RuntimeRemoteException.
            try {
                map.addCircle(options)
            } catch (ex: RemoteException) {
                throw MapRemoteException(ex)
            }
        }.also {
            component.circle = it
        }
    }

    override fun markInvalid() = component.markInvalid()

    override fun remove() {
        component.remove()
    }
}
