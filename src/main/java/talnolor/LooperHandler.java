/*
 * Handler bound to a given Looper, optionally with a k44 callback.
 */
package talnolor;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, k44 callback) {
        super(looper, callback);
    }
}
