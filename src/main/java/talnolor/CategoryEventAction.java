package talnolor;

import de.talnolor.tracking.Webbug;

import java.util.function.Consumer;

/**
 * Tracks an event of a category, for example category "search" with action "done".
 */
public final class CategoryEventAction implements Consumer<Tracker> {
    private final String category;
    private final String action;
    private final Webbug.KeyValue[] keyValues;

    public CategoryEventAction(String category, String action, Webbug.KeyValue[] keyValues) {
        this.category = category;
        this.action = action;
        this.keyValues = keyValues;
    }

    @Override
    public void accept(Tracker tracker) {
        tracker.trackAction(category, action, Webbug.toMap(keyValues));
    }
}
