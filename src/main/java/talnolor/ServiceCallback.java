/*
 * Binder interface with a single callback that delivers a status together with a payload.
 */
package talnolor;

import android.os.IInterface;

public interface ServiceCallback extends IInterface {
    void sendResult(CallbackStatus status, CallbackPayload payload);
}
