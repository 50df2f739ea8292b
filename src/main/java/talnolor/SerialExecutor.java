/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. Each command is
 * wrapped so that, when it finishes, the next queued task goes to the delegate. active holds the
 * task last handed over, or null when the queue ran dry.
 */
package talnolor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor delegate;
    public Runnable active;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final synchronized void execute(final Runnable command) {
        tasks.offer(new Runnable() {
            @Override
            public final void run() {
                try {
                    command.run();
                } finally {
                    // Being in finally, a task that throws still starts the next one instead of
                    // stalling the queue.
                    scheduleNext();
                }
            }
        });
        // Starts work only when idle; otherwise the running wrapper picks this task up when it
        // finishes.
        if (active == null) {
            scheduleNext();
        }
    }

    public final synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            delegate.execute(active);
        }
    }
}
