package de.talnolor.data;

import talnolor.JourneyAttribute;
import talnolor.OperationDay;
import talnolor.TalnolorDateTime;

/**
 * A journey found by a position search (e.g. the trains on the live map), with the stops around its
 * current position and an interpolated position along its path.
 */
public interface MatchingJourney extends Journey {

    Stop getFirstStop();

    Stop getLastStop();

    /** The next stop the vehicle reaches, or null after the last one. */
    Stop getNextStop();

    /** The stop the vehicle passed last, or null before the first one. */
    Stop getPreviousStop();

    /** The distance to the search position in metres. */
    int getDistance();

    /** The direction of travel in degrees. */
    int getHeading();

    /** Whether this is the base entry of a group of matching journeys. */
    boolean isBase();

    /**
     * The position at the given time; the heading at that time goes into {@code heading[0]}.
     * Without {@code interpolate} the last known position is returned.
     */
    GeoPoint getCurrentPos(long timestamp, int[] heading, boolean interpolate);

    /** Sets the time the position data were received; positions are interpolated from there. */
    void setTimeStampCreated(long timeStampCreated);

    TalnolorDateTime getJourneyDate();

    JourneyPropertyList<JourneyAttribute> getInfoTexts();

    JourneyPropertyList<OperationDay> getOperationDays();
}
