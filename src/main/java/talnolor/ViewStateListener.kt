package talnolor

/**
 * Marks a callback that is handed to a view as its state listener; the callbacks that implement it
 * (see [TabSetupCallback]) take their calls through the other interfaces they implement.
 */
interface ViewStateListener
