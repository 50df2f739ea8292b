package talnolor;

/**
 * The stop sequence of a journey on a day: the day and the number of its stops.
 */
public interface JourneyBase {
    TalnolorDateTime getDate();

    int getStopCount();
}
