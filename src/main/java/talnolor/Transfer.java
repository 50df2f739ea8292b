package talnolor;

import de.talnolor.data.Stop;

/**
 * A way from a departure stop to an arrival stop: a whole connection or one of its sections.
 */
public interface Transfer {
    Stop getDepartureStop();

    Stop getArrivalStop();

    /** Same as {@link #getDepartureStop()}. */
    default Stop getDeparture() {
        return getDepartureStop();
    }

    /** Same as {@link #getArrivalStop()}. */
    default Stop getArrival() {
        return getArrivalStop();
    }

    int getDistance();

    int getDuration();
}
