/*
 * Map event for a clicked journey, placed where the journey reports itself to be at the moment the
 * event is constructed.
 */
package de.talnolor.maps.events;

import de.talnolor.data.MatchingJourney;

public class JourneyGeoEvent extends GeoEvent {

    public MatchingJourney journey;


    public JourneyGeoEvent(MatchingJourney journey) {
        super(journey.getCurrentPos(System.currentTimeMillis(), null, true));
        this.journey = journey;
    }

    public MatchingJourney getJourney() {
        return journey;
    }
}
