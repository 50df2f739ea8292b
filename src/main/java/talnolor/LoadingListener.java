package talnolor;

/**
 * Hears how a load (of the connection a view shows, for example) goes, one event per step.
 */
public interface LoadingListener {
    enum Event {
        /** The load started. */
        STARTED,
        /** The load finished with a result. */
        FINISHED,
        /** The load failed or was cancelled. */
        FAILED
    }

    void onEvent(Event event);
}
