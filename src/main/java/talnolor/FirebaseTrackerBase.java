package talnolor;

import android.app.Activity;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * Base of the analytics tracker that the app loads by name when the build has one.
 */
public abstract class FirebaseTrackerBase {

    public abstract void startSession();

    public abstract void endSession();

    public abstract void trackEvent(TrackingEntry entry);

    public abstract void trackScreen(Activity activity, TrackingEntry entry);
}
