package talnolor;

/**
 * What happened to the connection a navigation follows; sent to the navigation's listeners.
 */
public enum ConnectionStatus {
    /** Navigation started; the navigation service goes to the foreground. */
    NAVI_START,
    /** Navigation ended; the navigation service and its notification go away. */
    NAVI_STOP,
    /** A refresh of the connection from the server started. */
    REFRESH_START,
    /** The connection could not be followed or refreshed. */
    ERROR,
    /** The user left the navigation. */
    ABORTED,
    /** The connection was replaced by its refreshed version. */
    CONNECTION_UPDATED,
    /** The destination of the connection was reached. */
    DESTINATION_REACHED,
    /** The navigation was paused. */
    NAVIGATION_PAUSED,
    /** The navigation was started or resumed by the user. */
    NAVIGATION_STARTED
}
