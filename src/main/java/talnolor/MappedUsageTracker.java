/*
 * Forwards tracking to a UsageTracker: starting and stopping open and close a session, added
 * entries are sent as events and activity entries as screen views. The mapping goes to the
 * superclass, and only the tracker is held here.
 */
package talnolor;

import android.app.Activity;

import de.talnolor.tracking.UsageTracker;
import de.talnolor.tracking.data.TrackingEntry;

/**
 * Hands the mapped entries of one tracking mapping to a {@link UsageTracker}.
 */
public final class MappedUsageTracker extends MappedTracker {
    private final UsageTracker tracker;

    public MappedUsageTracker(UsageTracker tracker, TrackingXmlParser mapping) {
        super(mapping);
        this.tracker = tracker;
    }

    @Override
    public void startTracking() {
        tracker.startSession(null);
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
        // Only the entry reaches the tracker; the activity is not passed on.
        tracker.trackScreen(entry);
    }
}
