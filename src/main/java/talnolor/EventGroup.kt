package talnolor

import de.talnolor.data.Location

/**
 * Events shown together on the map: the locations to mark and the events held at them.
 */
class EventGroup(val locations: List<Location>, val events: List<EventEntry>) {

    /** The events held at [location], in list order; empty when none is held there. */
    fun getEvents(location: Location): List<EventEntry> = events.filter { it.location == location }
}
