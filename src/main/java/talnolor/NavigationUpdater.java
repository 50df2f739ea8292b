package talnolor;

/**
 * The update thread of the navigation service: while the navigator is not stopped it tells the
 * navigator's progress listener once a minute that an update is due (in realtime mode the listener
 * refreshes the connection). It ends when the navigator is stopped or the thread is interrupted.
 */
public final class NavigationUpdater implements Runnable {
    /** Time between two updates. */
    public static final long UPDATE_INTERVAL_MS = 60_000L;
    /** How often the stop flag is checked while waiting. */
    private static final long CHECK_INTERVAL_MS = 1_000L;

    public final NavigationBridge navigator;

    public NavigationUpdater(NavigationBridge navigator) {
        this.navigator = navigator;
    }

    @Override
    public void run() {
        try {
            while (!navigator.stopped) {
                long waited = 0;
                while (waited < UPDATE_INTERVAL_MS && !navigator.stopped) {
                    Thread.sleep(CHECK_INTERVAL_MS);
                    waited += CHECK_INTERVAL_MS;
                }
                if (navigator.stopped) {
                    break;
                }
                ProgressSource.Listener listener = navigator.progressListener;
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            navigator.running = false;
        }
    }
}
