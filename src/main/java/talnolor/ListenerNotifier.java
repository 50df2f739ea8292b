/*
 * Tells every listener of a ProgressSource that the destination was reached, then stops the
 * source. stopAfterNotify is always true here.
 */
package talnolor;

public final class ListenerNotifier implements Runnable {

    public final ProgressSource source;
    public final boolean stopAfterNotify;

    public ListenerNotifier(ProgressSource progressSource) {
        this.source = progressSource;
        this.stopAfterNotify = true;
    }

    @Override
    public final void run() {
        ProgressSource progressSource = this.source;
        boolean stop = this.stopAfterNotify;
        // Other code that locks on the listener list cannot change it during the loop. stop runs
        // only after that lock is released.
        synchronized (progressSource.listeners) {
            for (ItemListener listener : progressSource.listeners) {
                listener.onStatusChanged(ConnectionStatus.DESTINATION_REACHED);
            }
        }
        if (stop) {
            progressSource.stop(true);
        }
    }
}
