/*
 * Forwards location changes across a binder to the Maps location-change listener interface. Each
 * call writes the Location into a parcel obtained from BinderProxy and sends it as transaction
 * code 2.
 */
package talnolor;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OnLocationChangeStub extends BinderProxy implements LocationChangeCallback {
	public OnLocationChangeStub(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.maps.internal.IOnLocationChangeListener", 1);
	}

	@Override
	public final void onLocationChanged(Location location) throws RemoteException {
		Parcel parcel = obtainParcel();
		ParcelWriter.writeParcelable(parcel, location);
		sendTransaction(parcel, 2);
	}
}
