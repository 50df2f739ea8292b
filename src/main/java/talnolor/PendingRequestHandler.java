/*
 * Collector slot for a SharedBuffer. tryAcquire records the buffer's current index as this slot's
 * position, and takeResults frees the slot and returns the continuations the buffer releases for
 * that index.
 */
package talnolor;

import kotlin.coroutines.Continuation;

public final class PendingRequestHandler extends AbstractSlot<SharedBuffer<?>> {
    public long pendingTime = -1L;
    public ContinuationSource pendingRequest;

    @Override
    public final boolean tryAcquire(SlotAllocator owner) {
        SharedBuffer buffer = (SharedBuffer) owner;
        // A non-negative index means the slot is already taken; -1 marks it free.
        if (this.pendingTime >= 0) {
            return false;
        }
        long index = buffer.currentIndex;
        if (index < buffer.minCollectorIndex) {
            buffer.minCollectorIndex = index;
        }
        this.pendingTime = index;
        return true;
    }

    @Override
    public final Continuation[] takeResults(SlotAllocator owner) {
        SharedBuffer buffer = (SharedBuffer) owner;
        long index = this.pendingTime;
        // The slot is reset before the buffer releases the old index.
        this.pendingTime = -1L;
        this.pendingRequest = null;
        return buffer.releaseSlot(index);
    }
}
