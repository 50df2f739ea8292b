/*
 * Holds a listener and a mode fixed at construction and, when run, reports one navigation status
 * to that listener, so the report can be handed to another thread or handler and delivered later.
 */
package talnolor;

public final class NavigationStatusRunnable implements Runnable {
    public final int mode;
    public final ItemListener navigator;

    public NavigationStatusRunnable(ItemListener itemListener, int mode) {
        this.mode = mode;
        this.navigator = itemListener;
    }

    @Override
    public final void run() {
        // Mode 0 reports an abort; every other mode reports that navigation started.
        switch (this.mode) {
            case 0:
                this.navigator.onStatusChanged(ConnectionStatus.ABORTED);
                return;
            default:
                this.navigator.onStatusChanged(ConnectionStatus.NAVIGATION_STARTED);
                return;
        }
    }
}
