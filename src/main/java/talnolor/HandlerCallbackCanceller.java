package talnolor;

/**
 * A Cancelable whose cancel removes the stored Runnable from the host's handler. A post of that
 * callback that has not yet run is then dropped.
 */
public final class HandlerCallbackCanceller implements Cancelable
{
    public final Runnable callback;
    public final HandlerHost host;
    
    @Override
    public final void cancel() {
        this.host.handler.removeCallbacks(this.callback);
    }

    public HandlerCallbackCanceller(HandlerHost host, Runnable callback) {
        this.host = host;
        this.callback = callback;
    }
}
