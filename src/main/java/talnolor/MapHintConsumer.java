/*
 * Abstract body for a consumer thread. run takes hints from a blocking queue one at a time and
 * passes each to handleHint until the stop token arrives. The Thread field is created around this
 * Runnable, but nothing here starts it.
 */
package talnolor;

import android.util.Log;

import java.util.concurrent.BlockingQueue;

public abstract class MapHintConsumer<T extends MapHint> implements Runnable {
    public final BlockingQueue<T> queue;
    public final MapHintCallback callback;
    public final T stopToken;
    public final Thread thread = new Thread(this, "MapHintThread");

    public MapHintConsumer(BlockingQueue<T> queue, T stopToken, MapHintCallback callback) {
        super();
        this.queue = queue;
        this.callback = callback;
        this.stopToken = stopToken;
    }

    public abstract void handleHint(T mapHint);

    @Override
    public final void run() {
        while (true) {
            try {
                var hint = queue.take();
                // Identity comparison: only the exact stopToken instance ends the loop, not an
                // object that is merely equal to it.
                if (hint == stopToken) {
                    // Requested to terminate.
                    break;
                }
                handleHint((T) hint);
            } catch (Exception e) {
                // Any exception, including an InterruptedException from take, is logged and the
                // loop carries on.
                Log.e("MapHintConsumer", e.getMessage(), e);
            }
        }
    }
}
