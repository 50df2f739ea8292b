/*
 * Forwards lifecycle events of an owner to a PushUpdateListener. callMethods reacts only to
 * ON_START by calling target.onStart; it ignores all other events and the any-event pass.
 */
package de.talnolor.ui.notification.viewmodel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PushUpdateListener_LifecycleAdapter implements GeneratedAdapter {
    final PushUpdateListener target;

    PushUpdateListener_LifecycleAdapter(PushUpdateListener target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, onStart runs only if approveCall returns true for it; without
            // a logger it runs directly.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.target.onStart();
            }
            return;
        }
    }
}
