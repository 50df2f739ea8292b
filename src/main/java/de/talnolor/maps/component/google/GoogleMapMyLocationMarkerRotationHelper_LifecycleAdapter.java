/*
 * Routes lifecycle events to the helper: ON_PAUSE calls stop, ON_RESUME calls start, and every
 * other event is ignored. When a logger is given, each call runs only if approveCall allows that
 * method name for call type 1. Nothing runs when the boolean flag is true.
 */
package de.talnolor.maps.component.google;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GoogleMapMyLocationMarkerRotationHelper_LifecycleAdapter implements GeneratedAdapter {
    final GoogleMapMyLocationMarkerRotationHelper helper;

    GoogleMapMyLocationMarkerRotationHelper_LifecycleAdapter(GoogleMapMyLocationMarkerRotationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean logCallMethods, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (logCallMethods) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("stop", 1)) {
                helper.stop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                helper.start();
            }
            return;
        }
    }
}
