/*
 * Holds the configured event groups; the list starts empty, and the getter returns the stored list
 * itself.
 */
package de.talnolor.ui.events.pojo;

import java.util.ArrayList;
import java.util.List;

public class EventConfiguration {
    private List<EventGroup> eventGroups = new ArrayList<>();

    public List<EventGroup> getEventGroups() {
        return eventGroups;
    }
}
