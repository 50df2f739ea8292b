package talnolor;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// State layout: bits 0-29 head, bits 30-59 tail, bit 60 frozen, bit 61 closed.
public final class LockFreeQueue<E> {
    public static final LoadState frozenMarker = new LoadState("REMOVE_FROZEN");
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_next");
    public static final AtomicLongFieldUpdater stateUpdater = AtomicLongFieldUpdater.newUpdater(LockFreeQueue.class, "_state");
    public final int capacity;
    public final boolean singleConsumer;
    private volatile Object _next = null;
    private volatile long _state = 0;
    public final int mask;
    public AtomicReferenceArray<Object> buffer;

    public static final class IndexMarker {
        public final int index;

        public IndexMarker(int i) {
            this.index = i;
        }
    }

    public LockFreeQueue(int i, boolean z) {
        this.capacity = i;
        this.singleConsumer = z;
        int i2 = i - 1;
        this.mask = i2;
        this.buffer = new AtomicReferenceArray<>(i);
        // The capacity must be a power of two no larger than 2^30, so that the mask and the 30-bit
        // indices stay valid.
        if (!(i2 <= 1073741823)) {
            throw new IllegalStateException("Check failed.".toString());
        } else if (!((i & i2) == 0)) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    /**
     * Returns 0 when added, 1 when full or frozen so the caller should move on, and 2 when closed.
     */
    public final int addLast(E e) {
        while (true) {
            long j = this._state;
            if ((j & 3458764513820540928L) != 0) {
                return (j & 2305843009213693952L) != 0 ? 2 : 1;
            }
            int i = (int) ((1073741823 & j) >> 0);
            int i2 = (int) ((1152921503533105152L & j) >> 30);
            int i3 = this.mask;
            // Keeps a gap of one free slot, so head==tail always means empty.
            if (((i2 + 2) & i3) == (i & i3)) {
                return 1;
            }
            // With several consumers, a slot still being cleared blocks reuse. A big queue that is
            // at most half full retries; otherwise it reports full.
            if (!this.singleConsumer && this.buffer.get(i2 & i3) != null) {
                int i4 = this.capacity;
                if (i4 >= 1024 && ((i2 - i) & 1073741823) <= i4 >> 1) {
                    continue;
                }
                return 1;
            }
            long j2 = (j & -1152921503533105153L) | (((long) ((i2 + 1) & 1073741823)) << 30);
            if (stateUpdater.compareAndSet(this, j, j2)) {
                this.buffer.set(i2 & i3, e);
                // If the queue was frozen while the element was being written, the element is
                // copied into each successor slot still holding this index's marker.
                LockFreeQueue<E> queue = this;
                while ((queue._state & 1152921504606846976L) != 0) {
                    queue = queue.allocateNext();
                    Object obj = queue.buffer.get(queue.mask & i2);
                    if (obj instanceof IndexMarker && ((IndexMarker) obj).index == i2) {
                        queue.buffer.set(queue.mask & i2, e);
                    } else {
                        queue = null;
                    }
                    if (queue == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }

    /**
     * Fails only if the queue is already frozen; closing twice still returns true.
     */
    public final boolean close() {
        while (true) {
            long j = this._state;
            if ((j & 2305843009213693952L) != 0) {
                return true;
            }
            if ((1152921504606846976L & j) != 0) {
                return false;
            }
            if (stateUpdater.compareAndSet(this, j, j | 2305843009213693952L)) {
                return true;
            }
        }
    }

    public final int size() {
        long j = this._state;
        // The tail minus the head, taken modulo 2^30, covers wraparound: tail 2 and head 2^30-1
        // give 3.
        return (((int) ((j & 1152921503533105152L) >> 30)) - ((int) ((j & 1073741823) >> 0))) & 1073741823;
    }

    public final boolean isEmpty() {
        long j = this._state;
        if (((int) ((j & 1073741823) >> 0)) == ((int) ((j & 1152921503533105152L) >> 30))) {
            return true;
        }
        return false;
    }

    /**
     * Freezes the segment first so no new writes start, then builds one successor and publishes
     * it; concurrent callers all get the same one.
     */
    public final LockFreeQueue<E> allocateNext() {
        while (true) {
            long j = this._state;
            if ((1152921504606846976L & j) == 0) {
                long j2 = j | 1152921504606846976L;
                if (!stateUpdater.compareAndSet(this, j, j2)) {
                    continue;
                }
                j = j2;
            }
            while (true) {
                LockFreeQueue<E> next = (LockFreeQueue<E>) this._next;
                if (next != null) {
                    return next;
                }
                LockFreeQueue<E> newQueue = new LockFreeQueue<>(this.capacity * 2, this.singleConsumer);
                int i = (int) ((j & 1073741823) >> 0);
                int i2 = (int) ((1152921503533105152L & j) >> 30);
                while (true) {
                    int i3 = this.mask;
                    int i4 = i & i3;
                    if (i4 == (i3 & i2)) {
                        break;
                    }
                    Object obj = this.buffer.get(i4);
                    if (obj == null) {
                        // Slots that are reserved but not yet written become markers, which the
                        // late writer fills in the successor.
                        obj = new IndexMarker(i);
                    }
                    newQueue.buffer.set(newQueue.mask & i, obj);
                    i++;
                }
                // The successor copies the head and tail but starts unfrozen.
                newQueue._state = j & -1152921504606846977L;
                // Retry until some queue has been published as the next one.
                while (!nextUpdater.compareAndSet(this, null, newQueue) && nextUpdater.get(this) == null) {
                }
            }
        }
    }

    /**
     * Returns frozenMarker when the caller must switch to the successor, and null when empty or
     * when the head element is not yet written.
     */
    public final Object removeFirst() {
        while (true) {
            long j = this._state;
            if ((j & 1152921504606846976L) != 0) {
                return frozenMarker;
            }
            int i = (int) ((1073741823 & j) >> 0);
            int i2 = this.mask;
            int i3 = i & i2;
            if ((((int) ((1152921503533105152L & j) >> 30)) & i2) == i3) {
                return null;
            }
            Object obj = this.buffer.get(i3);
            if (obj == null) {
                if (this.singleConsumer) {
                    return null;
                }
            } else if (obj instanceof IndexMarker) {
                // A marker means the element has not arrived yet.
                return null;
            } else {
                long j2 = ((long) ((i + 1) & 1073741823)) << 0;
                if (stateUpdater.compareAndSet(this, j, (j & -1073741824) | j2)) {
                    this.buffer.set(this.mask & i, null);
                    return obj;
                } else if (this.singleConsumer) {
                    LockFreeQueue<E> queue = this;
                    while (true) {
                        long j3 = queue._state;
                        int i4 = (int) ((j3 & 1073741823) >> 0);
                        if ((1152921504606846976L & j3) != 0) {
                            queue = queue.allocateNext();
                        } else if (stateUpdater.compareAndSet(queue, j3, (j3 & -1073741824) | j2)) {
                            queue.buffer.set(queue.mask & i4, null);
                            queue = null;
                        }
                        if (queue == null) {
                            return obj;
                        }
                    }
                }
            }
        }
    }
}
