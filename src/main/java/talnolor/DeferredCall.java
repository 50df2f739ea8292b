/*
 * Runnable that, when run, calls process on its ApiRequest with the index it was created with.
 */
package talnolor;

public final class DeferredCall implements Runnable {

    public final ApiRequest owner;

    public final int index;

    public DeferredCall(ApiRequest owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        this.owner.process(this.index);
    }
}
