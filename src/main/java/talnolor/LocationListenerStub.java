/*
 * Binds an IBinder to the Google Play services location-listener interface descriptor through
 * InterfaceBinderProxy.
 */
package talnolor;

import android.os.IBinder;

public final class LocationListenerStub extends InterfaceBinderProxy implements RemoteLocationListener {
	public LocationListenerStub(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.location.ILocationListener");
	}
}
