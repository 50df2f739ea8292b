/*
 * Shared no-op handle: dispose does nothing, getParent returns null, and childCancelled always
 * returns false, so a child's cancellation is never taken on through it.
 */
package talnolor;

public final class NonDisposableHandle implements Disposable, JobParentHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean childCancelled(Throwable th) {
        return false;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final CameraJob getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
