package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * This is the interface for tracking user activity
 */
public interface UsageTracker {

    /**
     * This method is called to track a screen.
     *
     * @param entry object containing all relevant data for the tracking event
     */
    void trackScreen(final TrackingEntry entry);

    /**
     * This method is called to track a concrete action/event.
     *
     * @param entry object containing all relevant data for the tracking event
     */
    void trackEvent(final TrackingEntry entry);

    /**
     * End the tracking session.
     */
    void endSession();

    /**
     * Start the tracking session.
     *
     * @param entry object containing all relevant data for the tracking event
     */
    void startSession(@Deprecated TrackingEntry entry);

    /**
     * Update an existing identity with new relevant data
     */
    void updateIdentity();
}
