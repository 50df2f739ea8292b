package talnolor;

/**
 * Follows one section of a navigated connection by the clock and tells the navigator
 * ({@link NextStopAlarmScheduler}).
 */
public interface JourneyScheduler {

    /** Starts following {@code section} for {@code listener}; false when nothing is left to follow. */
    boolean start(ConnectionSection section, SelectionListener listener);

    void release();

    boolean refresh();

    boolean cancel();
}
