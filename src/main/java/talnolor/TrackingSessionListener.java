/*
 * Sends tracking lifecycle calls and entries on to a TrackingSession. Start and stop become
 * session start and end. Each added entry or activity entry is recorded by the session without
 * passing the entry itself, while the parser goes to the MappedTracker base.
 */
package talnolor;

import android.app.Activity;

import de.talnolor.tracking.data.TrackingEntry;

public final class TrackingSessionListener extends MappedTracker {
    public TrackingSession session;

    public TrackingSessionListener(TrackingSession trackingSession, TrackingXmlParser trackingXmlParser) {
        super(trackingXmlParser);
        this.session = trackingSession;
    }

    @Override
    public final void stopTracking() {
        this.session.endSession();
    }

    @Override
    public final void startTracking() {
        this.session.start();
    }

    @Override
    public final void onEntryAdded(TrackingEntry trackingEntry) {
        this.session.recordEntry();
    }

    @Override
    public final void onActivityEntry(Activity activity, TrackingEntry trackingEntry) {
        this.session.recordActivity();
    }
}
