/*
 * Accepts a position only when its timestamp is at most TIME_FAST (10000 ms) before the current
 * time.
 */
package de.talnolor.positioning.request;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

import talnolor.TalnolorDateTime;

public final class RecentFixConstraint implements LocationServiceRequest.Constraint {
    public static final RecentFixConstraint INSTANCE = new RecentFixConstraint();


    @Override
    public final boolean matches(GeoPositioning gp) {
        final long ts = gp.getTimestamp().toEpochMillis();
        // Example: now 100000 and ts 90000 give 90000 <= 90000, so the fix is accepted; ts 89999
        // is rejected.
        return new TalnolorDateTime().toEpochMillis() - LocationService.TIME_FAST <= ts;
    }
}
