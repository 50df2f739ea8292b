package talnolor

import de.talnolor.data.Location

/**
 * A request to the map planner that comes from outside the map: show the trip search for an event,
 * or the flyout of a location.
 */
sealed class MapScreenEvent {
    /** Opens the trip search for the event given as JSON. */
    class DisplayLegoFlyout(val eventJson: String) : MapScreenEvent()

    /** Opens the flyout of [item], or makes it the origin. */
    class DisplayRrcLocationFlyout(val item: Location) : MapScreenEvent()
}
