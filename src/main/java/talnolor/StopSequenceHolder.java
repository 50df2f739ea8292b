package talnolor;

/**
 * A journey that holds its stop sequence once it is loaded.
 */
public interface StopSequenceHolder {

    /** Keeps the loaded stop sequence. */
    void setAllStops(JourneyWithAttributes allStops);
}
