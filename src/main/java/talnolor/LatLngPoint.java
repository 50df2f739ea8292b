/*
 * Final wrapper that hands a Google Maps LatLng unchanged to LatLngWrapper.
 */
package talnolor;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngPoint extends LatLngWrapper {
    public LatLngPoint(LatLng point) {
        super(point);
    }
}
