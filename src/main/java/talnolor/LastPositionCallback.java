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
    public final Object view;

    public LastPositionCallback(int kind, Object target) {
        this(kind, target, null);
    }

    /**
     * Kind 1: target is a LocationItemViewModel shown by view, a LocationView; the position becomes the
     * model's last position and the view is bound to the model again so it shows it.
     */
    public LastPositionCallback(int kind, Object target, Object view) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void set(GeoPositioning geoPositioning) {
        // A null position leaves the row as it is.
        if (geoPositioning == null) {
            return;
        }
        switch (kind) {
            case 1:
                ((LocationItemViewModel) target).setLastGeoPoint(geoPositioning.getPoint());
                ((de.talnolor.ui.view.LocationView) view).setViewModel((LocationItemViewModel) target);
                break;
            case 0:
            default:
                ((MultiStationHeaderItem) target).setCurrentPosition(geoPositioning.getPoint());
                break;
        }
    }
}
