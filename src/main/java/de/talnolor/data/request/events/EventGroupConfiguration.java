package de.talnolor.data.request.events;

import de.talnolor.proguard.KeepFields;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts with an empty list so getEventGroups does not return null before any setter call.
 */
@KeepFields
public class EventGroupConfiguration {

    private List<EventGroup> eventGroups = new ArrayList<>();

    public final List<EventGroup> getEventGroups() {
        return eventGroups;
    }

    /**
     * Takes a raw ArrayList, so element types are not checked when the list is stored.
     */
    public final void setEventGroups(ArrayList eventGroups) {
        this.eventGroups = eventGroups;
    }

    /**
     * Event selection is offered only when at least one event group is configured.
     */
    public final boolean isEnabled() {
        return eventGroups != null && !eventGroups.isEmpty();
    }
}
