/*
 * Cancellation thrown for a cancelled child of a scoped flow; the fillInStackTrace override makes
 * creating it cheap because no frames are recorded.
 */
package talnolor;

import java.util.concurrent.CancellationException;

public final class ChildCancelledException extends CancellationException {
    public ChildCancelledException() {
        super("Child of the scoped flow was cancelled");
    }

    // Does not capture a stack trace.
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
