package de.talnolor.tracking;

import android.os.Parcelable;

import java.util.Map;

/**
 * Interface for external consumers to track user activity.
 */
public interface ExternalTracker extends Parcelable {

    /**
     * Intent extra key under which a tracker instance is passed, hence the Parcelable supertype.
     */
    String INTENT_EXTRA_TRACKER = "de.talnolor.tracking.tracker";

    /**
     * Track the given event.
     *
     * @param eventName the name of the event to track
     * @param params    a map of additional parameters
     */
    void trackEvent(String eventName, Map<String, String> params);

    /**
     * Track the given screen.
     *
     * @param screenName the name of the screen to track
     * @param params     a map of additional parameters
     */
    void trackScreen(String screenName, Map<String, String> params);
}
