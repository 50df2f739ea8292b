package talnolor;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * The top 16 bits of cleanedAndPointers count pointers and the low bits count cleaned slots.
 */
public abstract class CounterSegment<S extends CounterSegment<S>> extends Segment<S> {
    public static final AtomicIntegerFieldUpdater pointersUpdater = AtomicIntegerFieldUpdater.newUpdater(CounterSegment.class, "cleanedAndPointers");
    public final long segmentId;

    private volatile int cleanedAndPointers;

    public CounterSegment(long segmentId, S previous, int slots) {
        super(previous);
        this.segmentId = segmentId;
        // Starts with one pointer for each slot, shifted into the high half.
        this.cleanedAndPointers = slots << 16;
    }

    @Override
    public final boolean isRemoved() {
        // A segment counts as removed when no pointers are left, all slots are cleaned and it is
        // not the tail.
        return cleanedAndPointers == getSlotCount() && !isTail();
    }

    /**
     * Tries to acquire a pointer to this segment.
     *
     * @return `true` if acquired successfully or `false` if this segment is already marked as removed.
     */
    public final boolean tryAcquirePointer() {
        int i;
        do {
            i = cleanedAndPointers;
            int v = (i == getSlotCount() && !isTail()) ? 0 : 1;
            if (v == 0) return false;
        } while (!pointersUpdater.compareAndSet(this, i, i + (1 << 16)));
        return true;
    }

    /**
     * Releases a pointer to this segment.
     *
     * @return `true` if this segment is marked as removed and has no pointers left.
     */
    public final boolean releasePointer() {
        // True only for the call that drops the last pointer of a fully cleaned segment other than
        // the tail.
        return pointersUpdater.addAndGet(this, -(1 << 16)) == getSlotCount() && !isTail();
    }

    public abstract int getSlotCount();
}
