/*
 * Stores an action name and its key-value pairs; accept hands them to a tracker with a null
 * category and the pairs turned into a map.
 */
package talnolor;

import de.talnolor.tracking.Webbug;

import java.util.function.Consumer;

/**
 * Tracks an event that has no category.
 */
public final class SimpleEventAction implements Consumer<Tracker> {
    private final String action;
    /**
     * Stored as passed in and converted only when accept runs.
     */
    private final Webbug.KeyValue[] keyValues;

    public SimpleEventAction(String action, Webbug.KeyValue[] keyValues) {
        this.action = action;
        this.keyValues = keyValues;
    }

    @Override
    public void accept(Tracker tracker) {
        tracker.trackAction(null, action, Webbug.toMap(keyValues));
    }
}
