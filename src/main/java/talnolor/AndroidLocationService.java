/*
 * Adapts the Android LocationManager to LocationService. One-off callbacks and searches read the
 * cached GPS fix first and then the network fix. A search then registers for live updates when no
 * fix was accepted or when an interval is requested. The reads and the registration run in a block
 * posted to the main looper, and cancel sets a flag that makes a still-pending block return before
 * it removes the registration. Updates reach the search through a WeakLocationListener, so the
 * LocationManager holds the search only weakly.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.request.LocationServiceRequest;

import java.lang.ref.WeakReference;

public final class AndroidLocationService extends LocationService {

    /**
     * The singleton instance of the location service.
     */
    @SuppressLint("StaticFieldLeak")
    public static AndroidLocationService instance = null;

    /**
     * The main component used to request location from Android system.
     */
    public LocationManager locationManager;

    // ---- CONSTRUCTORS ----

    public AndroidLocationService(Context context) {
        // The service is looked up on the application context, so the manager does not hold on to
        // a passed Activity.
        super(context);

        // get a reference to the system LocationManager
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    // ---- LOCATION ----

    @Override
    public final boolean isConnected() {
        // getSystemService can return null; the callback and search start check this before
        // touching the manager.
        return locationManager != null;
    }

    @Override
    public final CancellableLastLocationCallback createLastLocationCallback(LastLocationCallback parent) {
        return new CancellableLastLocationCallback(parent) {
            @Override
            public final void run() {
                Location location = null;
                AndroidGeoPositioning positioning = null;
                // Without a manager or permission, positioning stays null and set(null) is still
                // called, so the callback finishes with no result.
                if (isConnected() && isLocationPermissionGranted()) {
                    // try the system location provider first
                    Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    AndroidGeoPositioning cached;
                    if (gpsLocation != null) {
                        cached = new AndroidGeoPositioning(gpsLocation);
                    } else {
                        // fall back to the coarse network provider if GPS has no last location
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        cached = null;
                    }

                    // With a GPS fix, location is never assigned and stays null, so the GPS result
                    // is used; without one, a network fix is used, and with neither, positioning
                    // is null.
                    positioning = location != null ? new AndroidGeoPositioning(location) : cached;
                }

                set(positioning);
            }
        };
    }

    @Override
    public final LocationServiceSearch search(LocationServiceRequest request) {
        return new LocationSearch(request);
    }

    public final class LocationSearch extends LocationServiceSearch implements LocationListener {
        /**
         * The same wrapper is registered for both providers and is passed to removeUpdates in
         * cancel, which needs that object to find the registration.
         */
        public WeakLocationListener listener = new WeakLocationListener(this);

        /**
         * Set by cancel so that a start block still waiting on the main looper does not register.
         */
        private volatile boolean cancelled = false;

        public LocationSearch(LocationServiceRequest request) {
            super(request);
        }

        @Override
        public final void start() {
            // Cleared so that a search cancelled earlier can be started again.
            cancelled = false;
            if (isConnected() && isLocationPermissionGranted()) {
                // initiate last location requests in the main thread
                Handler handler = new Handler(Looper.getMainLooper());
                // requestLocationUpdates without a Looper argument delivers callbacks on the
                // calling thread's Looper, so registration is posted to the main looper; the
                // permission check above runs on the caller's thread.
                handler.post(() -> {
                    if (cancelled) {
                        return;
                    }
                    boolean useGps = true;
                    boolean useNetwork = true;

                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        // A true result from notifyFound means the fix was accepted; useGps then
                        // becomes false and the network read is skipped.
                        useGps = !notifyFound(new AndroidGeoPositioning(location));
                        // Cleared so the GPS fix is not reported a second time by the network
                        // check below.
                        location = null;
                    }

                    if (useGps) {
                        // fall back to the coarse network provider if GPS gave no accepted location
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (location != null) {
                        useNetwork = !notifyFound(new AndroidGeoPositioning(location));
                    } else {
                        // Example: an accepted GPS fix leaves useGps false and location null, so
                        // useNetwork is false and updates follow only with an interval above 0; a
                        // rejected GPS fix plus no network fix gives useNetwork true.
                        useNetwork = useGps;
                    }

                    // register for updates if no location was accepted yet or periodic updates are requested
                    if (useNetwork || request.getInterval() > 0) {
                        boolean gpsProviderEnabled = false;
                        boolean networkProviderEnabled = false;

                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            // Minimum distance is 0, so only the interval limits the update rate.
                            outerService().locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, listener);
                            gpsProviderEnabled = true;
                        }

                        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            outerService().locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getInterval(), 0, listener);
                            networkProviderEnabled = true;
                        }

                        // Each provider is registered on its own, so one enabled provider is
                        // enough; the error is sent only when neither was registered.
                        if (!gpsProviderEnabled && !networkProviderEnabled) {
                            notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
                        }
                    }
                });
            } else {
                // A missing manager is reported as PERMISSION_DENIED as well, right away on the
                // caller's thread.
                notifyError(ILocationServiceListener.ErrorType.PERMISSION_DENIED);
            }
        }

        @Override
        public final void cancel() {
            // Set first so that a posted start block that has not run yet returns without
            // registering.
            cancelled = true;
            if (isLocationPermissionGranted()) {
                locationManager.removeUpdates(listener);
            }
        }

        @Override
        public final void onLocationChanged(Location location) {
            // The result of notifyFound is ignored here, so updates keep arriving until cancel
            // removes the registration.
            notifyFound(new AndroidGeoPositioning(location));
        }

        @Override
        public final void onProviderDisabled(String provider) {
            // Sent for whichever provider is disabled, even while the other one is still enabled.
            notifyUnavailable(true);
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extra) {
            // ignore
        }

        @Override
        public final void onProviderEnabled(String provider) {
            notifyAvailable();
        }

        final AndroidLocationService outerService() {
            return AndroidLocationService.this;
        }
    }

    /**
     * Forwards location callbacks to a listener that is only held by a weak reference.
     */
    public static final class WeakLocationListener implements LocationListener {
        /**
         * Holds the search weakly, so the LocationManager's hold on this wrapper does not keep the
         * search reachable; once it is collected, callbacks are dropped.
         */
        public final WeakReference<LocationListener> listenerRef;

        /**
         * Creates an instance containing a weak reference for the given
         * listener.
         *
         * @param listener the listener to create the weak reference from
         */
        public WeakLocationListener(LocationListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public final void onLocationChanged(Location location) {
            // The referent is read once into a local, so it cannot be cleared between the null
            // check and the call.
            LocationListener listener = listenerRef.get();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public final void onProviderDisabled(String provider) {
            LocationListener listener = listenerRef.get();
            if (listener != null) {
                listener.onProviderDisabled(provider);
            }
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extra) {
            LocationListener listener = listenerRef.get();
            if (listener != null) {
                listener.onStatusChanged(provider, status, extra);
            }
        }

        @Override
        public final void onProviderEnabled(String provider) {
            LocationListener listener = listenerRef.get();
            if (listener != null) {
                listener.onProviderEnabled(provider);
            }
        }
    }

}
