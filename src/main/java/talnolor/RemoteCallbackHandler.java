/*
 * Manages polylines on a GoogleMapWrapper and routes clicks on them. onPolylineClick finds the
 * clicked polyline in allObjects and forwards the click to the listener of its ListenerEntry.
 * release removes a polyline from the map, and unregister gives the map delegate a new
 * PolylineClickListenerStub built for this manager.
 */
package talnolor;

import android.os.RemoteException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class RemoteCallbackHandler extends MapObjectManagerBase implements GoogleMapWrapper.OnPolylineClickListener {
    public RemoteCallbackHandler(GoogleMapWrapper googleMapWrapper) {
        super(googleMapWrapper);
    }

    @Override
    public final void onPolylineClick(Polyline2 polyline2) {
        // The cast assumes allObjects maps polylines to ListenerEntry values; a polyline with no
        // entry, or whose entry has no listener, has its click dropped.
        ListenerEntry listenerEntry = (ListenerEntry) this.allObjects.get(polyline2);
        if (listenerEntry != null) {
            GoogleMapWrapper.OnPolylineClickListener onPolylineClickListener = listenerEntry.listener;
            if (onPolylineClickListener != null) {
                onPolylineClickListener.onPolylineClick(polyline2);
            }
        }
    }

    @Override
    public final void release(Object obj) {
        ((Polyline2) obj).remove();
    }

    @Override
    public final void unregister() {
        GoogleMapWrapper googleMapWrapper = this.map;
        if (googleMapWrapper != null) {
            try {
                // A RemoteException from the map delegate is rethrown unchecked as
                // RuntimeRemoteException.
                googleMapWrapper.delegate.X0(new PolylineClickListenerStub(this));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    public final class ListenerEntry extends MapObjectManagerBase.ObjectCollection {
        /**
         * Listener for the polylines in this entry; null means their clicks are ignored.
         */
        public GoogleMapWrapper.OnPolylineClickListener listener;

        public ListenerEntry() {
            super();
        }
    }
}
