/*
 * Defers one field write: running it stores the captured value into the target slot's value field,
 * replacing what was there, and it can run any number of times with the same effect.
 */
package talnolor;

public final class AssignRunnable implements Runnable {
    public final PendingValue.Slot target;
    public final Object value;

    public AssignRunnable(PendingValue.Slot slot, Object obj) {
        this.target = slot;
        this.value = obj;
    }

    @Override
    public final void run() {
        PendingValue.Slot slot = this.target;
        slot.value = this.value;
    }
}
