package talnolor;

/**
 * Limits a journey property to a range of stops (indices into the journey's stop list, -1 when
 * open) and, optionally, to some days.
 */
public interface Restriction {

    int getFromIndex();

    int getToIndex();

    /** The days the property applies on, or null for every day the journey runs. */
    OperationDay getOperationDays();
}
