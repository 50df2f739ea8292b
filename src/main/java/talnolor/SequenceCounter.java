/*
 * Holds a volatile long that starts at 1, updated atomically through the static updater.
 */
package talnolor;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SequenceCounter {
    public static final AtomicLongFieldUpdater<SequenceCounter> numberUpdater =
            AtomicLongFieldUpdater.newUpdater(SequenceCounter.class, "number");
    private volatile long number = 1L;
}
