/*
 * Captures an event name, an id and a parameter map, then hands them to trackEvent on whatever is
 * passed to accept. That argument must be a Tracker, or the cast throws ClassCastException.
 */
package talnolor;

import java.util.Map;
import java.util.function.Consumer;

public final class EventDispatchConsumer implements Consumer {
    public final String eventName;
    public final String eventId;
    public final Map params;

    public EventDispatchConsumer(String eventName, String eventId, Map params) {
        super();
        this.eventName = eventName;
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public final void accept(Object t) {
        ((Tracker) t).trackEvent(this.eventName, this.eventId, this.params);
    }
}
