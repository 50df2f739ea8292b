/*
 * Routes lifecycle events to an ActivityResumeListener. Only ON_RESUME is forwarded, as a call to
 * onResume; calls made with onAny set return at once.
 */
package de.talnolor.input.nfc;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class NfcTagListener_ActivityResumeListener_LifecycleAdapter implements GeneratedAdapter {

    final NfcTagListener.ActivityResumeListener listener;

    NfcTagListener_ActivityResumeListener_LifecycleAdapter(NfcTagListener.ActivityResumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {//SUPPRESS CHECKSTYLE
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Without a logger the call always runs. With a logger, it runs only if approveCall
            // approves onResume for this dispatch.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                listener.onResume();
            }
            return;
        }
    }

}
