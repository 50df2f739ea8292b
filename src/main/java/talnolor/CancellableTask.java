/*
 * One-shot cancellation flag with an optional listener. cancel runs the listener outside the lock.
 * setListener waits until any running listener call has ended, and it calls a listener that is set
 * after cancellation right away.
 */
package talnolor;

public final class CancellableTask {
    public CancelListener listener;
    public boolean cancelled;
    public boolean cancelling;

    public interface CancelListener {
        void onCancel();
    }

    public final void cancel() {
        CancelListener listener;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            // Only the first cancel gets past this point, so later calls never invoke the listener
            // again.
            cancelled = true;
            cancelling = true;
            listener = this.listener;
        }
        if (listener != null) {
            try {
                listener.onCancel();
            } catch (Throwable th) {
                synchronized (this) {
                    cancelling = false;
                    notifyAll();
                    // Even when the listener throws, the cancelling flag is cleared and waiters
                    // are woken before the exception propagates.
                    throw th;
                }
            }
        }
        synchronized (this) {
            cancelling = false;
            notifyAll();
        }
    }

    public final void setListener(CancelListener listener) {
        synchronized (this) {
            // Blocks while cancel is running the old listener. Interrupts are swallowed and the
            // wait resumes.
            while (cancelling) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            // A new non-null listener set after cancellation is called immediately, outside the
            // lock.
            if (!cancelled || listener == null) {
                return;
            }
        }
        listener.onCancel();
    }
}
