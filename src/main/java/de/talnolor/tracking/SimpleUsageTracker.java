/*
 * Writes session starts and ends, identity updates, events and screens to the Android log under
 * the TRACKING tag instead of sending them anywhere.
 */
package de.talnolor.tracking;

import android.util.Log;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.tracking.data.TrackingParam;

import talnolor.StringHelpers;

/**
 * A Tracker that simply logs events.
 */
class SimpleUsageTracker implements UsageTracker {

    @Override
    public final void endSession() {
        Log.i("TRACKING", "SESSION END");
    }

    @Override
    public final void startSession(TrackingEntry entry) {
        Log.i("TRACKING", "SESSION START");
    }

    @Override
    public final void trackEvent(final TrackingEntry entry) {
        logEntry("EVENT: ", entry);
    }

    @Override
    public final void trackScreen(final TrackingEntry entry) {
        logEntry("SCREEN: ", entry);
    }

    /**
     * Builds one log message: the prefix and entry name on the first line, then one tab-indented
     * "name: value" line per parameter, for example "EVENT: search" followed by "\tfrom: home".
     */
    public static void logEntry(String prefix, TrackingEntry entry) {
        StringBuilder logMessage = StringHelpers.newStringBuilder(prefix);
        logMessage.append(entry.getName());
        logMessage.append("\n");

        for (TrackingParam param : entry.getParams()) {
            logMessage.append("\t");
            logMessage.append(param.getName());
            logMessage.append(": ");
            logMessage.append(param.getValue());
            logMessage.append("\n");
        }
        Log.i("TRACKING", logMessage.toString());
    }

    @Override
    public final void updateIdentity() {
        Log.i("TRACKING", "ID UPDATED");
    }

    public SimpleUsageTracker() {
    }
}
