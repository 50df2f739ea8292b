/*
 * Holds one LocationResult and delivers it to the listener; a failed notification does nothing.
 */
package talnolor;

import com.google.android.gms.location.LocationResult;

/**
 * Passes a LocationResult on to a listener.
 */
public final class LocationResultNotifier implements ListenerHandle.Notifier {

	public final LocationResult locationResult;

	/**
	 * The listener must be a LocationResultCallback, otherwise the cast throws ClassCastException.
	 */
	@Override
	public final void notifyListener(Object o) {
		((LocationResultCallback) o).onLocationResult(locationResult);
	}

	@Override
	public final void onNotifyFailed() {
	}

	public LocationResultNotifier(LocationResult result) {
		locationResult = result;
	}

}
