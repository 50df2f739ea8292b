/*
 * Once the last known location arrives, decides whether a map tap reaches the tap handler. When
 * the component has a callback, the map is ready and the my-location layer is on, the tap is
 * swallowed if it lands within the marker radius plus the touch slop. Distance is measured in
 * screen pixels between the tap and the location. Every other tap, including those made when no
 * callback is set or the map isn't ready, goes to onMapClick.
 */
package de.talnolor.googlemap.component;

import android.graphics.Point;
import android.os.RemoteException;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.R;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

import talnolor.GoogleMapWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;
/**
 * Callback for the last known location.
 * This is used for tap on location marker handling
 */
public final class TapNearLocationCallback implements LocationService.LastLocationCallback {
    public final GoogleMapComponent.MapClickListener tapHandler;
    public final LatLng tapPosition;

    public TapNearLocationCallback(GoogleMapComponent.MapClickListener tapHandler, LatLng position) {
        this.tapHandler = tapHandler;
        tapPosition = position;
    }

    @Override
    public void set(final GeoPositioning newPosition) {
        GoogleMapWrapper googleMap = tapHandler.component.getGoogleMap();

        // only check the tap against the location marker if a callback is set and the map is initialized
        if (tapHandler.component.callback != null && googleMap != null) {
            boolean tapNearLocation = false;
            // A null tap position or location skips the distance test, so the tap is passed on.
            if (tapPosition != null && newPosition != null && tapHandler.component.getGoogleMap() != null) {
                GoogleMapWrapper currentMap = tapHandler.component.getGoogleMap();
                boolean myLocationEnabled;
                try {
                    myLocationEnabled = currentMap.delegate.isMyLocationEnabled();
                } catch (RemoteException e) {
                    // The map delegate's RemoteException is rethrown unchecked as the Maps
                    // library's RuntimeRemoteException.
                    throw new RuntimeRemoteException(e);
                }
                if (myLocationEnabled) {
                    GeoPoint locationPoint = newPosition.getPoint();
                    GeoPoint tapPoint = new GeoPoint(tapPosition.latitude, tapPosition.longitude);
                    // If either point can't be projected, toPixels returns null and the tap counts
                    // as not near.
                    Point locationPixels = tapHandler.component.toPixels(locationPoint, null);
                    Point tapPixels = tapHandler.component.toPixels(tapPoint, null);
                    if (locationPixels != null && tapPixels != null) {
                        int dx = Math.abs(locationPixels.x - tapPixels.x);
                        int dy = Math.abs(locationPixels.y - tapPixels.y);
                        // Euclidean pixel distance: dx = 3 and dy = 4 give 5. With a 20 px radius
                        // and an 8 px slop the limit is 28, so this tap is swallowed.
                        double distance = Math.sqrt(dy * dy + dx * dx);
                        int touchSlop = ViewConfiguration.get(tapHandler.component.requireContext()).getScaledTouchSlop();
                        // tap lies within the location marker radius plus touch slop
                        if (distance <= tapHandler.component.requireContext().getResources()
                                .getDimensionPixelSize(R.dimen.haf_map_location_marker_radius) + touchSlop) {
                            tapNearLocation = true;
                        }
                    }
                }
            }
            if (tapNearLocation) {
                return;
            }
        }
        // Reached for every tap not swallowed above, passing tapPosition through even when it is
        // null.
        tapHandler.onMapClick(tapPosition);
    }
}
