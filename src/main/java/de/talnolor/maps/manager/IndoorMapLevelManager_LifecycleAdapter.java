/*
 * Routes lifecycle events to the manager: ON_START calls start, ON_STOP calls stop, and other
 * events are ignored. With a logger, each call runs only if approveCall allows that method name
 * for call type 1. When the boolean flag is true, nothing is called.
 */
package de.talnolor.maps.manager;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class IndoorMapLevelManager_LifecycleAdapter implements GeneratedAdapter {
    final IndoorMapLevelManager manager;

    IndoorMapLevelManager_LifecycleAdapter(IndoorMapLevelManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean logCallMethods, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (logCallMethods) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                manager.start();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stop", 1)) {
                manager.stop();
            }
            return;
        }
    }
}
