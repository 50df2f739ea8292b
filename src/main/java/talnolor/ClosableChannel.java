package talnolor;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Holds the close wait job and a closed flag as volatile fields for lock-free access.
 */
public final class ClosableChannel {
    private volatile Object _closeWaitJob;
    private volatile int closed = 0;

    static {
        // The updater is created but not kept
        AtomicReferenceFieldUpdater.newUpdater(ClosableChannel.class, Object.class, "_closeWaitJob");
    }
}
