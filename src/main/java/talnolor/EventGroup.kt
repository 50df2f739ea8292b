package talnolor

import de.talnolor.data.Location

/**
 * Events shown together on the map: the locations to mark and the events held at them.
 */
class EventGroup(val locations: List<Location>, val events: List<Event2>)
