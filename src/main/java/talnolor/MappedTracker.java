package talnolor;

import android.app.Activity;

import de.talnolor.tracking.data.TrackingEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * A tracker that turns the app's screen and event names into the entries of one tracking mapping
 * (element "screen" or "event" with the name as key). Names the mapping does not know are not tracked.
 */
public abstract class MappedTracker implements Tracker {
    public final TrackingXmlParser mapping;

    public MappedTracker(TrackingXmlParser mapping) {
        this.mapping = mapping;
    }

    public abstract void startTracking();

    public abstract void stopTracking();

    public abstract void onEntryAdded(TrackingEntry entry);

    public abstract void onActivityEntry(Activity activity, TrackingEntry entry);

    @Override
    public final void startSession() {
        startTracking();
    }

    @Override
    public final void endSession() {
        stopTracking();
    }

    /**
     * Without a category the action itself is the key of the event. With a category the category is the key;
     * a wildcard name takes the action in place of "*", any other name gets the action appended.
     */
    @Override
    public final void trackAction(String category, String action, HashMap params) {
        if (category == null) {
            StringNode node = mapping.findElement("event", action);
            if (node != null) {
                onEntryAdded(TrackingEntry.createFrom(node, (Map<String, String>) params));
            }
            return;
        }
        StringNode node = mapping.findElement("event", category);
        if (node == null) {
            return;
        }
        String name = TrackingEntry.resolveName(node);
        if (name != null && name.contains("*")) {
            onEntryAdded(TrackingEntry.createFromWildcard(node, action, (Map<String, String>) params));
        } else {
            onEntryAdded(TrackingEntry.createFrom(node, action, (Map<String, String>) params));
        }
    }

    /**
     * External events keep their own name and parameters; they are tracked when the mapping has an event for
     * their category.
     */
    @Override
    public final void trackEvent(String category, String action, Map<String, String> params) {
        if (category != null && mapping.hasEventKey(category)) {
            onEntryAdded(TrackingEntry.createFrom(action, params));
        }
    }

    @Override
    public final void trackActivityEvent(Activity activity, String screenTitle, String screenName, Map<String, String> params) {
        onActivityEntry(activity, TrackingEntry.createFrom(screenName, params));
    }

    @Override
    public final void trackActivityPage(Activity activity, String screenName, HashMap params) {
        StringNode node = mapping.findElement("screen", screenName);
        if (node != null) {
            onActivityEntry(activity, TrackingEntry.createFrom(node, (Map<String, String>) params));
        }
    }

    @Override
    public final void trackPage(String screenName, HashMap params) {
        trackActivityPage(null, screenName, params);
    }
}
