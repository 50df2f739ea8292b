/*
 * Exposes a map delegate through wrapper types, so callers work with Marker2, Polyline2,
 * LocationClickWrapper and ConnectionDateFormatter instead of the delegate's own objects. Each
 * method makes a single delegate call inside a try block, and only RemoteException is caught
 * there, so other exceptions reach the caller unchanged. The delegate is fixed at construction,
 * and the UI settings wrapper is the only state kept between calls. The nested listener interfaces
 * take the wrapper types as their arguments.
 */
package talnolor;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import de.talnolor.googlemap.component.GoogleMapMyLocationMarkerRotationHelper;

import java.util.HashMap;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Wraps the map delegate and turns each RemoteException into an unchecked RuntimeRemoteException.
 */
public final class GoogleMapWrapper {
    public final GoogleMapDelegate delegate;
    public ConnectionDateFormatter uiSettings;

    public interface InfoWindowAdapter {
        View getInfoContents(Marker2 marker);

        View getInfoWindow(Marker2 marker);
    }

    public GoogleMapWrapper(GoogleMapDelegate googleMapDelegate) {
        new HashMap<>();
        // A null delegate fails here, at construction, so every later method can call the delegate
        // without a null check.
        Preconditions.checkNotNull(googleMapDelegate);
        this.delegate = googleMapDelegate;
    }

    public final ConnectionDateFormatter getUiSettings() {
        try {
            // The UI settings are fetched from the delegate once and then cached, so repeated
            // calls return the same wrapper; a RemoteException on that first fetch leaves the
            // field null, and the next call tries again.
            if (this.uiSettings == null) {
                this.uiSettings = new ConnectionDateFormatter(this.delegate.getUiSettings());
            }
            return this.uiSettings;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMyLocationEnabled(boolean z) {
        try {
            this.delegate.setMyLocationEnabled(z);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final LocationClickWrapper getProjection() {
        try {
            // Unlike the UI settings, the projection is not cached: each call asks the delegate
            // again and returns a new wrapper.
            return new LocationClickWrapper(this.delegate.getProjection());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final Marker2 addMarker(MarkerOptions markerOptions) {
        try {
            // A null argument raises a NullPointerException before the delegate is reached; it is
            // not turned into a RuntimeRemoteException, because only RemoteException is caught.
            if (markerOptions != null) {
                MarkerDelegate markerDelegate = this.delegate.addMarker(markerOptions);
                // The delegate may return no marker, and in that case the caller gets null rather
                // than a wrapper around null.
                if (markerDelegate != null) {
                    return new Marker2(markerDelegate);
                }
                return null;
            }
            throw new NullPointerException("MarkerOptions must not be null.");
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final Polyline2 addPolyline(PolylineOptions polylineOptions) {
        try {
            if (polylineOptions != null) {
                // Unlike addMarker, the delegate's result is wrapped without a null check.
                return new Polyline2(this.delegate.addPolyline(polylineOptions));
            }
            throw new NullPointerException("PolylineOptions must not be null");
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            return this.delegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMyLocationListener(GoogleMapMyLocationMarkerRotationHelper.LocationBearingTracker locationBearingTracker) {
        try {
            // Passing null clears the delegate's listener; any other tracker is adapted through
            // MyLocationListenerWrapper.
            if (locationBearingTracker == null) {
                this.delegate.setOnMyLocationChangeListener(null);
            } else {
                this.delegate.setOnMyLocationChangeListener(new MyLocationListenerWrapper(locationBearingTracker));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle2 circle2);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker2 marker2);
    }

    public interface OnMarkerClickListener {
        /**
         * Unlike the other click listeners here, this one returns a boolean to whoever dispatches
         * the click.
         */
        boolean onMarkerClick(Marker2 marker2);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline2 polyline2);
    }

    public interface MapCallback {
    }

    public interface OnCameraIdleListener {
    }

    public interface OnCameraMoveCanceledListener {
    }

    public interface OnMapClickListener {
    }

    public interface OnMapLoadedListener {
    }

    public interface OnMapLongClickListener {
    }

    public interface OnMarkerDragListener {
    }

    public interface OnMyLocationButtonClickListener {
    }

    public interface OnPoiClickListener {
    }
}
