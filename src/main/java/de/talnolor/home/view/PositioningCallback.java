/*
 * Receives a position update with its outcome and a flag for whether it is the last known
 * position.
 */
package de.talnolor.home.view;

import de.talnolor.positioning.GeoPositioning;

public interface PositioningCallback {
    enum PositioningResult {
        ERROR_NOTFOUND,
        ERROR_INACTIVE,
        TIMEOUT,
        FOUND
    }

    void onPositionChanged(
            GeoPositioning position,
            PositioningResult result,
            boolean isLastKnownGeoPosition);
}
