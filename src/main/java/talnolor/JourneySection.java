package talnolor;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

/**
 * A ride on a public transport journey, from the departure stop to the arrival stop, with the
 * stops in between and the journeys running in parallel.
 */
public interface JourneySection extends ConnectionSection, Journey {

    /** Number of stops, departure and arrival stop included. */
    int getStopCount();

    /** Whether the section carries its list of stops. */
    default boolean hasStopList() {
        return getStopCount() > 0;
    }

    Stop getStop(int index);

    int getParallelJourneyCount();

    Journey getParallelJourney(int index);

    TalnolorDateTime getDepartureDate();

    JourneyPropertyList<OperationDay> getOperationDays();

    JourneyPropertyList<String> getLineNames();

    JourneyPropertyList<String> getLineNumbers();

    JourneyPropertyList<String> getDestinations();

    /** Index of the stop the vehicle passed last, -1 if unknown. */
    int getLastPassedStopIndex();

    /** Progress of the vehicle after the last passed stop as the server gives it, -1 if unknown. */
    int getProgress();

    boolean isCancelled();
}
