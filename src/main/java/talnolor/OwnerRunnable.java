/*
 * Runnable that reports a failed sign-in, with StatusExtras(4), to the handler held by the owner.
 * The owner must be an OwnerHolder whose marker is a SignInListener.
 */
package talnolor;

public final class OwnerRunnable implements Runnable {
    public final Object owner;

    public OwnerRunnable(OwnerHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SignInHandler handler = ((OwnerHolder) this.owner).marker;
        StatusExtras extras = new StatusExtras(4);
        ((SignInListener) handler).onSignInFailed(extras);
    }
}
