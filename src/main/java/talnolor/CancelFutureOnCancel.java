/*
 * Cancels a scheduled future when a cancellation callback arrives with a non-null cause; invoke
 * adapts the callback to a function returning Unit.
 */
package talnolor;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class CancelFutureOnCancel extends CancelHandler2 {
    public final Future<?> future;

    public CancelFutureOnCancel(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public void onCancel(Throwable cause) {
        if (cause != null) {
            // Passing false lets a task that is already running finish instead of being
            // interrupted.
            future.cancel(false);
        }
    }

    @Override
    public Object invoke(Object cause) {
        onCancel((Throwable) cause);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "CancelFutureOnCancel[" + future + ']';
    }
}
