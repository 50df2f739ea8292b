/*
 * Applies a camera update delivered as a callback result to the wrapped map, then runs the
 * optional follow-up runnable. A null result skips the move, but the runnable still runs; a
 * RemoteException from the map is rethrown unchecked.
 */
package de.talnolor.googlemap.component

import android.os.RemoteException

import com.google.android.gms.maps.CameraUpdate as CallbackResult
import com.google.android.gms.maps.GoogleMap as GoogleMapWrapper
import com.google.android.gms.maps.model.RuntimeRemoteException as MapRemoteException
import com.google.android.gms.dynamic.ObjectWrapper
import talnolor.CameraUpdateCallback as ResultCallback

class CameraMoveCallback(val wrapper: GoogleMapWrapper, val runnable: Runnable?) : ResultCallback {

    override fun onResult(result: CallbackResult?) {
        result?.also { cr ->
            try {
                wrapper.moveCamera(cr)
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
        }
        runnable?.run()
    }

}
