/*
 * Adapts MappedTracker to a FirebaseTrackerBase, so the base class's startSession and endSession
 * reach the tracker's own session methods through startTracking and stopTracking.
 */
package talnolor;

import android.app.Activity;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * Hands the mapped entries of one tracking mapping to a {@link FirebaseTrackerBase}; screens keep their
 * activity.
 */
public final class MappedFirebaseTracker extends MappedTracker {
    private final FirebaseTrackerBase tracker;

    public MappedFirebaseTracker(FirebaseTrackerBase tracker, TrackingXmlParser mapping) {
        super(mapping);
        this.tracker = tracker;
    }

    @Override
    public void startTracking() {
        tracker.startSession();
    }

    @Override
    public void stopTracking() {
        tracker.endSession();
    }

    @Override
    public void onEntryAdded(TrackingEntry entry) {
        tracker.trackEvent(entry);
    }

    @Override
    public void onActivityEntry(Activity activity, TrackingEntry entry) {
        // The activity can be null here, because MappedTracker.trackPage passes null for screens
        // tracked without one.
        tracker.trackScreen(activity, entry);
    }
}
