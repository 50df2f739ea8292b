package talnolor;

import android.content.Context;
import android.location.Location;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * Debug location service that always reports the fixed position set in the debug preferences
 * ("gps_fake_lat" / "gps_fake_lon") instead of a real fix.
 */
public final class FakeLocationService extends LocationService {

    /** The real service; its connection state is reported as this service's own. */
    public final LocationService parent;
    public final double latitude;
    public final double longitude;

    public FakeLocationService(Context context, LocationService parent, double latitude, double longitude) {
        super(context);
        this.parent = parent;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * A new positioning at the fixed coordinates, stamped with the current time.
     */
    public GeoPositioning createPosition() {
        Location location = new Location("fake");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setAccuracy(1f);
        return new AndroidGeoPositioning(location);
    }

    @Override
    public CancellableLastLocationCallback createLastLocationCallback(LastLocationCallback callback) {
        return new CancellableLastLocationCallback(callback) {
            @Override
            public void run() {
                set(createPosition());
            }
        };
    }

    @Override
    public boolean isConnected() {
        return parent.isConnected();
    }

    @Override
    public LocationServiceSearch search(LocationServiceRequest request) {
        return new LocationServiceSearch(request) {
            @Override
            public void cancel() {
            }

            @Override
            public void start() {
                notifyFound(createPosition());
            }
        };
    }
}
