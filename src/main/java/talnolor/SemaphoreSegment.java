/*
 * Segment of a segmented list whose cells are an atomic reference array of
 * StartupConstants.SEGMENT_SIZE slots. getSlotCount reports the same size, and toString shows the
 * segment id and hash code.
 */
package talnolor;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends CounterSegment<SemaphoreSegment> {
    public AtomicReferenceArray cells;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int count) {
        super(id, previous, count);
        this.cells = new AtomicReferenceArray(StartupConstants.SEGMENT_SIZE);
    }

    @Override
    public final int getSlotCount() {
        return StartupConstants.SEGMENT_SIZE;
    }

    @Override
    public final String toString() {
        return StringHelpers.newStringBuilder("SemaphoreSegment[id=").append(this.segmentId).append(", hashCode=").append(this.hashCode()).append(']').toString();
    }
}
