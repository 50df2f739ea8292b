/*
 * Forwards tracking entries to an externally supplied ExternalTracker, but only while a session is
 * active and a tracker has been set. Each entry's parameters are turned into a name-to-value map
 * first. One shared instance holds the session flag and the tracker. startSession and endSession
 * toggle the flag, and the tracking methods check it under the same lock.
 */
package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import java.util.HashMap;

public class ExternalUsageTracker implements UsageTracker {

    public boolean sessionActive;
    public ExternalTracker externalTracker;

    public static ExternalUsageTracker instance;

    private ExternalUsageTracker() {
    }

    /**
     * A later parameter with the same name overwrites an earlier one, and an entry without
     * parameters yields an empty map.
     */
    public static HashMap toParamMap(TrackingEntry entry) {
        HashMap<String, String> paramMap = new HashMap<>();
        for (TrackingParam trackingParam : entry.getParams()) {
            paramMap.put(trackingParam.getName(), trackingParam.getValue());
        }
        return paramMap;
    }

    public static ExternalUsageTracker getInstance() {
        if (instance == null) {
            instance = new ExternalUsageTracker();
        }
        return instance;
    }

    @Override
    public final synchronized void endSession() {
        this.sessionActive = false;
    }

    @Override
    public final synchronized void startSession(TrackingEntry entry) {
        this.sessionActive = true;
    }

    @Override
    public final synchronized void trackEvent(TrackingEntry entry) {
        // An entry that arrives before startSession or after endSession is dropped, not queued.
        if (sessionActive && externalTracker != null) {
            this.externalTracker.trackEvent(entry.getName(), toParamMap(entry));
        }
    }

    @Override
    public final synchronized void trackScreen(TrackingEntry entry) {
        if (sessionActive && externalTracker != null) {
            this.externalTracker.trackScreen(entry.getName(), toParamMap(entry));
        }
    }

    @Override
    public final void updateIdentity() {
    }

}
