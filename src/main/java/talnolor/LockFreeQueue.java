/*
 * Bounded ring buffer of power-of-two capacity shared by concurrent producers and either one or
 * many consumers. Head, tail, frozen and closed all live in one packed long that is changed only
 * by compare-and-set. To grow, allocateNext freezes the queue, copies its live slots into a queue
 * twice as large and publishes that queue as _next. From then on, addLast returns 1 and
 * removeFirst returns frozenMarker. close makes later addLast calls return 2.
 */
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

        public IndexMarker(int index) {
            this.index = index;
        }
    }

    public LockFreeQueue(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        this.mask = capacity - 1;
        this.buffer = new AtomicReferenceArray<>(capacity);
        // Indices are masked with capacity - 1 and stored in 30-bit fields, so capacity must be a
        // power of two up to 2^30. For example, 8 gives 8 & 7 = 0 and passes, while 6 gives 6 & 5
        // = 4 and fails.
        if (!(mask <= 1073741823)) {
            throw new IllegalStateException("Check failed.".toString());
        } else if (!((capacity & mask) == 0)) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    /**
     * Returns 0 once the element is stored; 1 when it is not stored because the queue is full,
     * frozen or its tail slot is still occupied; and 2 when the queue is closed.
     */
    public final int addLast(E element) {
        while (true) {
            long state = this._state;
            if ((state & 3458764513820540928L) != 0) {
                return (state & 2305843009213693952L) != 0 ? 2 : 1;
            }
            int head = (int) ((1073741823 & state) >> 0);
            int tail = (int) ((1152921503533105152L & state) >> 30);
            // Two slots always stay free: with capacity 8, head 0 and tail 6, (6 + 2) & 7 equals
            // 0, so a seventh element is refused.
            if (((tail + 2) & mask) == (head & mask)) {
                return 1;
            }
            // With several consumers, a non-null tail slot still holds an element whose head was
            // advanced but whose slot was not yet cleared. Queues of 1024 or more that are at most
            // half full retry; all others give 1.
            if (!this.singleConsumer && this.buffer.get(tail & mask) != null) {
                if (capacity >= 1024 && ((tail - head) & 1073741823) <= capacity >> 1) {
                    continue;
                }
                return 1;
            }
            long newState = (state & -1152921503533105153L) | (((long) ((tail + 1) & 1073741823)) << 30);
            if (stateUpdater.compareAndSet(this, state, newState)) {
                this.buffer.set(tail & mask, element);
                LockFreeQueue<E> queue = this;
                // The CAS only reserved the index, so a freeze in between may have copied an
                // IndexMarker instead of the element. Each following queue that holds the marker
                // for tail gets the element. The walk stops at the first queue that is not frozen
                // or lacks that marker.
                while ((queue._state & 1152921504606846976L) != 0) {
                    queue = queue.allocateNext();
                    Object slot = queue.buffer.get(queue.mask & tail);
                    if (slot instanceof IndexMarker && ((IndexMarker) slot).index == tail) {
                        queue.buffer.set(queue.mask & tail, element);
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
     * Closing fails once the queue is frozen, because the state has already been copied to the
     * next queue and a closed bit set here would not reach it.
     */
    public final boolean close() {
        while (true) {
            long state = this._state;
            if ((state & 2305843009213693952L) != 0) {
                return true;
            }
            if ((1152921504606846976L & state) != 0) {
                return false;
            }
            if (stateUpdater.compareAndSet(this, state, state | 2305843009213693952L)) {
                return true;
            }
        }
    }

    public final int size() {
        long state = this._state;
        return (((int) ((state & 1152921503533105152L) >> 30)) - ((int) ((state & 1073741823) >> 0))) & 1073741823;
    }

    public final boolean isEmpty() {
        long state = this._state;
        if (((int) ((state & 1073741823) >> 0)) == ((int) ((state & 1152921503533105152L) >> 30))) {
            return true;
        }
        return false;
    }

    public final LockFreeQueue<E> allocateNext() {
        while (true) {
            long state = this._state;
            // Freezing first makes every later CAS on the old state fail, so the head and tail
            // read here stay fixed while the slots are copied.
            if ((1152921504606846976L & state) == 0) {
                long frozenState = state | 1152921504606846976L;
                if (!stateUpdater.compareAndSet(this, state, frozenState)) {
                    continue;
                }
                state = frozenState;
            }
            while (true) {
                LockFreeQueue<E> next = (LockFreeQueue<E>) this._next;
                if (next != null) {
                    return next;
                }
                // Copies keep raw indices and only widen the mask, so head and tail carry over
                // unchanged. A null slot, reserved but not yet written, becomes an IndexMarker for
                // addLast to overwrite.
                LockFreeQueue<E> newQueue = new LockFreeQueue<>(this.capacity * 2, this.singleConsumer);
                int index = (int) ((state & 1073741823) >> 0);
                int tail = (int) ((1152921503533105152L & state) >> 30);
                while (true) {
                    int slotIndex = index & mask;
                    if (slotIndex == (mask & tail)) {
                        break;
                    }
                    Object element = this.buffer.get(slotIndex);
                    if (element == null) {
                        element = new IndexMarker(index);
                    }
                    newQueue.buffer.set(newQueue.mask & index, element);
                    index++;
                }
                newQueue._state = state & -1152921504606846977L;
                // Retry until some queue has been published as the next one.
                while (!nextUpdater.compareAndSet(this, null, newQueue) && nextUpdater.get(this) == null) {
                }
            }
        }
    }

    public final Object removeFirst() {
        while (true) {
            long state = this._state;
            if ((state & 1152921504606846976L) != 0) {
                return frozenMarker;
            }
            int head = (int) ((1073741823 & state) >> 0);
            int slotIndex = head & mask;
            if ((((int) ((1152921503533105152L & state) >> 30)) & mask) == slotIndex) {
                return null;
            }
            Object element = this.buffer.get(slotIndex);
            // A null head slot is reserved but not yet written: a single consumer returns null,
            // and several consumers retry. An IndexMarker likewise gives null until addLast fills
            // the slot.
            if (element == null) {
                if (this.singleConsumer) {
                    return null;
                }
            } else if (element instanceof IndexMarker) {
                return null;
            } else {
                long newHead = ((long) ((head + 1) & 1073741823)) << 0;
                if (stateUpdater.compareAndSet(this, state, (state & -1073741824) | newHead)) {
                    this.buffer.set(this.mask & head, null);
                    return element;
                } else if (this.singleConsumer) {
                    LockFreeQueue<E> queue = this;
                    while (true) {
                        long queueState = queue._state;
                        int queueHead = (int) ((queueState & 1073741823) >> 0);
                        if ((1152921504606846976L & queueState) != 0) {
                            queue = queue.allocateNext();
                        } else if (stateUpdater.compareAndSet(queue, queueState, (queueState & -1073741824) | newHead)) {
                            queue.buffer.set(queue.mask & queueHead, null);
                            queue = null;
                        }
                        if (queue == null) {
                            return element;
                        }
                    }
                }
            }
        }
    }
}
