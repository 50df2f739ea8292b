/*
 * Returns the location service's last known position and, at most once every 90 seconds, starts a
 * new location request whose result is not awaited. The timestamp is static, so the 90-second
 * window is shared by every instance in the process.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.NoOpLocationServiceRequest;

public class SimpleCurrentPositionResolver {

    /**
     * Starts at 0, so the first call in a process always starts a request.
     */
    public static long lastRequestTime;

    public LocationService locationService;

    public SimpleCurrentPositionResolver(Context ctx) {
        locationService = LocationServiceFactory.getLocationService(ctx);
    }

    public CancelableTask getLastPosition(LocationService.LastLocationCallback callback) {

        // If there was no request in the last 1.5 minutes...
        long now = System.currentTimeMillis();
        // 90 * 1000 ms is 90 seconds.
        if (lastRequestTime + 90 * 1000 < now) {
            // ... start a position request...
            locationService.requestLocation(NoOpLocationServiceRequest.getInstance());
            // ... and save the time
            lastRequestTime = now;
        }

        // Answers from the service's stored location; the request just started may not have
        // finished yet.
        return locationService.getLastLocation(callback);
    }

}
