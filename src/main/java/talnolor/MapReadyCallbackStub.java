/*
 * Receiving side of a map-ready callback binder interface. Only transaction code 1 is handled, and
 * any other code returns false so the caller can treat it as unhandled. For code 1 the incoming
 * binder is turned into a delegate and wrapped. The wrapped map goes to the listener, and a
 * no-exception reply is written.
 */
package talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class MapReadyCallbackStub extends Item {
    public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 1);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i != 1) {
            return false;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        GoogleMapDelegate googleMapDelegate = null;
        // A null binder leaves the delegate null, and the listener still gets a wrapper around it.
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // A delegate living in the same process is used directly; otherwise calls go through a
            // proxy on the binder.
            if (queryLocalInterface instanceof GoogleMapDelegate) {
                googleMapDelegate = (GoogleMapDelegate) queryLocalInterface;
            } else {
                googleMapDelegate = new GoogleMapDelegateProxy(readStrongBinder);
            }
        }
        MapsParcelUtils.enforceNoDataAvail(parcel);
        ((MapReadyCallbackImpl) this).listener.onMapReady(new GoogleMapWrapper(googleMapDelegate));
        parcel2.writeNoException();
        return true;
    }
}
