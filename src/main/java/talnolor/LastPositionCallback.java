package talnolor;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

/**
 * Hands a last known position to the row chosen by kind: 0 is a station header of a board with
 * several stations.
 */
public final class LastPositionCallback implements LocationService.LastLocationCallback {
    public final int kind;
    public final Object target;

    public LastPositionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void set(GeoPositioning geoPositioning) {
        // A null position leaves the row as it is.
        if (geoPositioning == null) {
            return;
        }
        switch (kind) {
            case 0:
            default:
                ((MultiStationHeaderItem) target).setCurrentPosition(geoPositioning.getPoint());
                break;
        }
    }
}
