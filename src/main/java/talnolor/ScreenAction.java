/*
 * Records one screen view for a tracker: it keeps the activity, screen name and key/value pairs,
 * and hands them over when accept is called.
 */
package talnolor;

import android.app.Activity;

import java.util.function.Consumer;

import de.talnolor.tracking.Webbug;

/**
 * Tracks that a screen of an activity was shown.
 */
public final class ScreenAction implements Consumer<Tracker> {
    private final Activity activity;
    private final String screenName;
    private final Webbug.KeyValue[] keyValues;

    public ScreenAction(Activity activity, String screenName, Webbug.KeyValue[] keyValues) {
        this.activity = activity;
        this.screenName = screenName;
        this.keyValues = keyValues;
    }

    @Override
    public void accept(Tracker tracker) {
        // The pairs are turned into a map by Webbug.toMap on each call.
        tracker.trackActivityPage(activity, screenName, Webbug.toMap(keyValues));
    }
}
