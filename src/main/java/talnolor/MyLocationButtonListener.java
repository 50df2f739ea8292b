/*
 * Connects a map's my-location button to a listener holder. register hands a ListenerStub for this
 * holder to the map's delegate. notifyListener runs a RemoteCallback's remote call, turning
 * RemoteException into the unchecked RuntimeRemoteException.
 */
package talnolor;

import android.os.RemoteException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MyLocationButtonListener extends RemoteListenerHolder implements GoogleMapWrapper.OnMyLocationButtonClickListener {
    public MyLocationButtonListener(GoogleMapWrapper googleMapWrapper) {
        super(googleMapWrapper);
    }

    @Override
    public final void notifyListener(Object obj) {
        // Any other object type fails with ClassCastException, and null fails with
        // NullPointerException at getClass().
        RemoteCallback callback = (RemoteCallback) obj;
        callback.getClass();
        try {
            callback.remote.call();
        } catch (RemoteException e) {
            // Remote failures are rethrown unchecked as RuntimeRemoteException.
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void register() {
        GoogleMapWrapper googleMapWrapper = this.map;
        // With no map nothing is registered and no error is raised.
        if (googleMapWrapper != null) {
            try {
                googleMapWrapper.delegate.setListener(new ListenerStub(this));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    /**
     * Adds nothing to the base entry.
     */
    public final class Registration extends RemoteListenerHolder.Entry {
        public Registration() {
            super();
        }
    }
}
