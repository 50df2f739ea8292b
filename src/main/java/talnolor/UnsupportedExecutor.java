/*
 * Executor whose execute and toString both throw NullPointerException through throw null on every
 * call, so no runnable passed to it ever runs.
 */
package talnolor;

import java.util.concurrent.Executor;

public final class UnsupportedExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
