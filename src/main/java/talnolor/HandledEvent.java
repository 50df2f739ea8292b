/*
 * An event that starts out unhandled and, once marked, stays handled, since nothing clears the
 * flag.
 */
package talnolor;

public abstract class HandledEvent {
    public boolean handled;

    public boolean isHandled() {
        return handled;
    }

    public void setHandled() {
        handled = true;
    }
}
