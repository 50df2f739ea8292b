/*
 * Feeds the Google map's my-location layer from a LocationBearingTracker, which merges one-second
 * location updates with compass bearings so the marker can rotate. setBearingMode builds a tracker
 * for REGULAR or ACTIVE_COMPASS mode and installs it as the map's LocationSource. start and stop,
 * bound to ON_RESUME and ON_PAUSE, attach and detach the tracker. The map then calls activate and
 * deactivate on the tracker, which begin and cancel the location and bearing requests.
 * rotationEnabled is shared state: the tracker overwrites it with the result of its bearing
 * registration, and a bearing is applied only while it is true.
 */
package de.talnolor.googlemap.component;

import android.content.Context;
import android.location.Location;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import de.talnolor.app.MainConfig;
import de.talnolor.maps.component.BearingUpdateMode;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.proguard.Keep;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;

import java.util.concurrent.TimeUnit;

public class GoogleMapMyLocationMarkerRotationHelper implements LifecycleObserver {

    /**
     * 1000 ms; startUpdates casts it to int for the location request.
     */
    public static final long LOCATION_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
    public static final long BEARING_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
    public Context context;
    public boolean rotationEnabled;
    public LocationBearingTracker rotationListener;
    public GoogleMap googleMap;

    /**
     * REGULAR detaches the current source, builds a tracker with a one-second bearing interval and
     * reattaches it through start, which also checks the config flag. ACTIVE_COMPASS uses interval
     * -1, sets compassMode and attaches the tracker directly, without stop or the flag check.
     */
    public void setBearingMode(BearingUpdateMode bearingUpdateMode) {
        switch (bearingUpdateMode) {
            case REGULAR:
                rotationListener = null;
                stop();
                rotationListener = new LocationBearingTracker(context);
                rotationListener.bearingIntervalMs = BEARING_INTERVAL_MS;
                if (rotationEnabled) {
                    // Registers for bearings right away only when an earlier registration
                    // succeeded; activate registers again through startUpdates.
                    BearingProvider.getInstance(rotationListener.appContext).registerListener(rotationListener, null, rotationListener.bearingIntervalMs);
                }
                start();
                break;
            case ACTIVE_COMPASS:
                rotationListener = new LocationBearingTracker(context);
                rotationListener.bearingIntervalMs = -1L;
                if (rotationEnabled) {
                    BearingProvider.getInstance(rotationListener.appContext).registerListener(rotationListener, null, rotationListener.bearingIntervalMs);
                }
                rotationListener.compassMode = true;
                if (googleMap != null) {
                    googleMap.setLocationSource(rotationListener);
                }
                break;
        }
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        // The flag defaults to true. When it is false, start leaves the map's current location
        // source as it is.
        if (MainConfig.instance.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true)) {
            if (rotationListener != null && googleMap != null) {
                googleMap.setLocationSource(rotationListener);
            }
        }
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        if (googleMap != null) {
            // A null source hands the my-location layer back to the map's default provider.
            googleMap.setLocationSource(null);
        }
    }

    /**
     * Acts as the LocationSource the map activates. It receives positions from the LocationService
     * and bearings from BearingProvider, and forwards each merged result to the map's listener.
     */
    public final class LocationBearingTracker implements LocationSource, ILocationServiceListener, BearingProvider.BearingChangeListener {
        public final Context appContext;
        public OnLocationChangedListener listener;
        public Location lastLocation;
        public LocationService locationService;
        public LocationServiceRequest locationRequest;
        /**
         * Starts at one second; setBearingMode overwrites it before the tracker is registered or
         * activated.
         */
        public long bearingIntervalMs = BEARING_INTERVAL_MS;
        public float bearing;
        public boolean compassMode;
        /** Set when the locations feed a custom location marker instead of the map's own location layer. */
        public boolean useCustomMarker;

        public LocationBearingTracker(Context context) {
            this.appContext = context.getApplicationContext();
        }

        public void startUpdates(OnLocationChangedListener listener) {
            this.listener = listener;
            locationService = LocationServiceFactory.getLocationService(appContext);
            locationRequest = new LocationServiceRequest(this).setInterval((int) LOCATION_INTERVAL_MS);
            locationService.requestLocation(locationRequest);
            // Writes the outer helper's rotationEnabled, so a failed bearing registration turns
            // off bearing injection in notifyLocationChanged.
            rotationEnabled = BearingProvider.getInstance(appContext).registerListener(this, null, bearingIntervalMs);
        }

        @Override
        public void activate(OnLocationChangedListener listener) {
            startUpdates(listener);
        }

        /** Stops the location and bearing updates that startUpdates began. */
        @Override
        public void deactivate() {
            // Guarded because deactivate can arrive before startUpdates has created the service
            // and request.
            if (locationService != null && locationRequest != null) {
                locationService.cancelRequest(locationRequest);
            }
            BearingProvider.getInstance(appContext).deregisterListener(this);
            listener = null;
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onError(ILocationServiceListener.ErrorType error) {
        }

        public void notifyLocationChanged() {
            if (lastLocation == null) {
                return;
            }

            // Works on a copy so lastLocation keeps its own bearing. In compass mode the compass
            // value always replaces it, for example 90. Otherwise it replaces only a bearing of 0,
            // so a GPS bearing of 45 is passed on unchanged.
            Location location = new Location(lastLocation);
            if (rotationEnabled && (compassMode || lastLocation.getBearing() == 0f)) {
                location.setBearing(bearing);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onBearingChanged(float bearing, float declination) {
            this.bearing = bearing;
            notifyLocationChanged();
        }

        @Override
        public void onLocationFound(GeoPositioning newPosition) {
            // Null positions or locations are ignored, and the previous lastLocation stays in use.
            if (newPosition != null && newPosition.getLocation() != null) {
                lastLocation = newPosition.getLocation();
                notifyLocationChanged();
            }
        }
    }
}
