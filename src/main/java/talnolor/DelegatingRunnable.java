package talnolor;

/**
 * This adapts DeferredAction to Runnable; run calls run on the owner each time.
 */
public final class DelegatingRunnable implements Runnable {
    public final DeferredAction owner;

    @Override // java.lang.Runnable
    public final void run() {
        owner.run();
    }

    public DelegatingRunnable(DeferredAction owner) {
        this.owner = owner;
    }
}
