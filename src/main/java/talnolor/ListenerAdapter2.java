/*
 * EventSource.Listener that only stores the TakeMeThere callback passed to it.
 */
package talnolor;

public final class ListenerAdapter2 implements EventSource.Listener {

    public final TakeMeThere.TakeMeThereCallback listener;

    public ListenerAdapter2(TakeMeThere.TakeMeThereCallback listener) {
        this.listener = listener;
    }
}
