/*
 * Forwards each boolean state change to the controller's handler as a message with code 1, with
 * the boolean boxed as the message object.
 */
package talnolor;

import android.os.Handler;

public final class HandlerBooleanCallback implements BooleanStateNotifier.BooleanListener {
    public final ViaOptionController host;

    public HandlerBooleanCallback(ViaOptionController host) {
        this.host = host;
    }

    @Override
    public void onBoolean(boolean bl) {
        Handler handler = host.handler;
        handler.sendMessage(handler.obtainMessage(1, bl));
    }
}
