/*
 * Executor that runs each task by posting it to the handler given at construction, so tasks run on
 * that handler's looper thread.
 */
package talnolor;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class hu3 implements Executor {
    public final Handler e;

    public hu3(fx3 handler) {
        this.e = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.e.post(runnable);
    }
}
