/*
 * Provides device locations through the fused location provider client. getInstance keeps one
 * shared instance and replaces it when a different context is passed. createLastLocationCallback
 * answers a single last-known-location query. search returns a search object whose start first
 * reports the last known location and subscribes to periodic updates only when that is not enough.
 * The search's isCancelled flag doubles as a lock, so start, cancel and the asynchronous
 * completion of the last-location task cannot interleave. The client only ever receives a weak
 * wrapper around the search's callback. Failures of the last-location task reach onStartFailure
 * through SearchErrorCallback.
 */
package de.talnolor.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.request.LocationServiceRequest;


import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FusedGoogleLocationService extends LocationService {

    @SuppressLint("StaticFieldLeak")
    public static FusedGoogleLocationService instance;

    public FusedLocationProviderClient client;

    /**
     * The shared instance for the given application context; a new one replaces an instance of
     * another context.
     */
    public static synchronized FusedGoogleLocationService getInstance(Context context) {
        // The comparison is by reference, so passing an activity and then the application context
        // creates two instances in turn.
        if (instance == null || instance.context != context) {
            instance = new FusedGoogleLocationService(context);
        }
        return instance;
    }

    public FusedGoogleLocationService(Context context) {
        super(context);
        Api<Api.ApiOptions.NoOptions> api = LocationServices.API;
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    @SuppressLint("MissingPermission")
    @Override
    public final CancellableLastLocationCallback createLastLocationCallback(LastLocationCallback callback) {
        return new CancellableLastLocationCallback(callback) {
            @Override
            public final void run() {
                // Without location permission the callback completes with null instead of querying
                // the client.
                if (FusedGoogleLocationService.this.isLocationPermissionGranted()) {
                    // The callback gets a position, or null when the task failed or no cached
                    // location exists.
                    client.getLastLocation().addOnCompleteListener(
                            task -> set(task.isSuccessful() && task.getResult() != null
                                    ? new AndroidGeoPositioning((Location) task.getResult()) : null));
                } else {
                    set(null);
                }
            }
        };
    }

    @Override
    public final boolean isConnected() {
        return true;
    }

    @Override
    public final LocationServiceSearch search(LocationServiceRequest request) {
        return new FusedGoogleLocationServiceSearch(request);
    }

    public class FusedGoogleLocationServiceSearch extends LocationServiceSearch {

        private final AtomicBoolean isCancelled = new AtomicBoolean(false);
        private LocationCallback locationCallback = new LocationCallback() {

            @Override
            public final void onLocationResult(LocationResult locationResult) {
                // Only the most recent location of a batch is reported; a batch without one is
                // ignored.
                Location lastLocation = locationResult.getLastLocation();
                if (lastLocation != null) {
                    notifyFound(new AndroidGeoPositioning(lastLocation));
                }
            }

            @Override
            public final void onLocationAvailability(LocationAvailability availability) {
                // The flag passed tells whether the system location service is off.
                boolean isLocationUnavailable = !availability.isLocationAvailable();
                if (isLocationUnavailable) {
                    notifyUnavailable(!getService().isLocationServiceEnabled());
                } else {
                    notifyAvailable();
                }
            }
        };

        // the location client only gets a wrapper that holds the callback weakly
        private LocationCallback locationCallbackWeak =
                new WeakLocationCallback(locationCallback);

        /**
         * Built once per search and reused by every start.
         */
        private final LocationRequest locationRequest;

        public FusedGoogleLocationServiceSearch(LocationServiceRequest request) {
            super(request);
            // High accuracy is always used. A positive request interval sets both interval and
            // fastest interval; otherwise updates come every 3000 ms with a fastest of 1000 ms.
            if (request.getInterval() > 0) {
                // For example, an interval of 5000 ms gives both an update interval and a minimum
                // update interval of 5000 ms.
                locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, request.getInterval())
                        .setMinUpdateIntervalMillis(request.getInterval()).build();
            } else {
                locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 3000L)
                        .setMinUpdateIntervalMillis(1000L).build();
            }
        }

        /**
         * A failed start is reported as ERR_NO_PROVIDER when the location service is off,
         * otherwise as ERR_NOT_AVAILABLE.
         */
        private void onStartFailure(Exception e) {
            if (!FusedGoogleLocationService.this.isLocationServiceEnabled()) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
            } else {
                notifyError(ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE);
            }
        }

        /**
         * Static bridge that lets SearchErrorCallback reach the private failure handler.
         */
        public static void notifyStartFailure(FusedGoogleLocationServiceSearch search, Exception e) {
            search.onStartFailure(e);
        }

        final FusedGoogleLocationService getService() {
            return FusedGoogleLocationService.this;
        }

        @Override
        public void cancel() {
            // Holding the lock means cancel cannot slip between the cancelled check in start's
            // completion listener and requestLocationUpdates. A last-location task that completes
            // late therefore never subscribes. The same weak wrapper that start registered is
            // removed.
            synchronized (isCancelled) {
                isCancelled.set(true);
                client.removeLocationUpdates(locationCallbackWeak);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            synchronized (isCancelled) {
                // Clearing the flag lets a search be started again after cancel.
                isCancelled.set(false);

                if (!FusedGoogleLocationService.this.isLocationServiceEnabled()) {
                    // The error is reported, but the last-location query still runs.
                    notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
                }

                // first try the last known location, then request periodic updates if needed
                client.getLastLocation().addOnCompleteListener(result -> {
                    synchronized (isCancelled) {
                        if (!isCancelled.get()) {
                            // Updates are requested when the task failed, no cached location
                            // exists, notifyFound returns false for the fix, or an interval was
                            // requested. With interval 0 and an accepted cached fix, the search
                            // ends with that single fix.
                            if (!result.isSuccessful() || result.getResult() == null ||
                                    !notifyFound(new AndroidGeoPositioning((Location) result.getResult())) ||
                                    request.getInterval() > 0) {
                                // Update callbacks are delivered on the main thread.
                                client.requestLocationUpdates(locationRequest, locationCallbackWeak,
                                        Looper.getMainLooper());
                            }
                        }
                    }
                }).addOnFailureListener(new SearchErrorCallback(this)::handleFailure);
            }
        }
    }

    /**
     * Forwards events only while its target callback is still reachable and drops them silently
     * after that. Each search keeps its own callback strongly in a field, so forwarding lasts as
     * long as the search object.
     */
    public static final class WeakLocationCallback extends LocationCallback {
        public final WeakReference<LocationCallback> callbackRef;

        public WeakLocationCallback(LocationCallback callbackRef) {
            this.callbackRef = new WeakReference<>(callbackRef);
        }

        @Override
        public final void onLocationAvailability(LocationAvailability availability) {
            LocationCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onLocationAvailability(availability);
            }
        }

        @Override
        public final void onLocationResult(LocationResult locationResult) {
            LocationCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onLocationResult(locationResult);
            }
        }
    }
}
