package de.talnolor.data;

import talnolor.JourneyAttribute;
import talnolor.OperationDay;
import talnolor.TalnolorDateTime;

/**
 * A journey found by a journey search (by train name or around a position): the journey with the
 * stops around its current position, its course and the days it runs.
 */
public interface MatchingJourney extends Journey {

    Stop getFirstStop();

    Stop getLastStop();

    /** The next stop of the vehicle, or null when the search did not send one. */
    Stop getNextStop();

    /** The stop the vehicle passed last, or null when the search did not send one. */
    Stop getPreviousStop();

    /** The distance from the searched position, -1 when unknown. */
    int getDistance();

    /** The direction the vehicle moves in. */
    int getHeading();

    boolean isBase();

    /**
     * The position of the vehicle at the given time; the heading at that time is written to
     * heading[0].
     */
    GeoPoint getCurrentPos(long timestamp, int[] heading, boolean interpolate);

    void setTimeStampCreated(long timeStampCreated);

    TalnolorDateTime getJourneyDate();

    JourneyPropertyList<JourneyAttribute> getInfoTexts();

    JourneyPropertyList<OperationDay> getOperationDays();
}
