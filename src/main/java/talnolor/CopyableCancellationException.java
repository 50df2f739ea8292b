/*
 * A cancellation exception that carries the job it came from and can produce a copy of itself.
 */
package talnolor;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;

public final class CopyableCancellationException extends CancellationException implements CopyableError {
    public final transient Job job;

    public CopyableCancellationException(String message, Job job) {
        super(message);
        this.job = job;
    }

    @Override
    public final Throwable getError() {
        // The copy keeps the same job, uses an empty message when none was set, and records this
        // exception as its cause.
        CopyableCancellationException copyableCancellationException = new CopyableCancellationException(getMessage() != null ? getMessage() : "", this.job);
        copyableCancellationException.initCause(this);
        return copyableCancellationException;
    }
}
