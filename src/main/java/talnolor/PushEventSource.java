/*
 * Pairs a push subscription with its list of events and counts the events marked new.
 */
package talnolor;

import de.talnolor.data.PushEvent;

import java.util.Collection;
import java.util.List;

public abstract class PushEventSource {

    public abstract PushAbo getSubscription();

    public abstract List<PushEvent> getEvents();

    public final int countNewEvents() {
        List<PushEvent> eventList = getEvents();
        // An empty list returns 0 without iterating.
        if ((eventList instanceof Collection) && eventList.isEmpty()) {
            return 0;
        }
        int i = 0;
        for (PushEvent event : eventList) {
            // The count grows only for new events; if it wraps past Integer.MAX_VALUE and turns
            // negative, throwCountOverflow throws.
            if (event.isNew() && (i = i + 1) < 0) {
                kotlin.collections.CollectionsKt.throwCountOverflow();
                throw null;
            }
        }
        return i;
    }
}
