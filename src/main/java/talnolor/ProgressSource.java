package talnolor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the objects that follow one connection while navigating (the navigation service's
 * {@link NavigationBridge} and the navigation manager). It keeps the connection and its request,
 * whether navigation runs or is paused, the progress (current instruction of all instructions)
 * and the listeners that get every status change and progress step.
 */
public abstract class ProgressSource {

    /** Told of updates by the thread that drives the navigation. */
    public interface Listener {
        void onUpdate();

        void onMessage(CharSequence message);
    }

    /** Told when the sections of the connection have been loaded again after an update. */
    public interface UpdateCallback {
        void onUpdated();

        void onError(CharSequence err);
    }

    public final Context context;
    public Connection connection;
    public ConnectionRequest request;

    /** Guarded by itself: listeners are added, removed and called from several threads. */
    public final List<ItemListener> listeners = new ArrayList<>();

    public volatile boolean navigating;
    public volatile boolean paused;

    /** Index of the current instruction and number of instructions, as last reported. */
    public volatile int progressCurrent;
    public volatile int progressTotal;

    protected ProgressSource(Context context, Connection connection, ConnectionRequest request) {
        this.context = context;
        this.connection = connection;
        this.request = request;
    }

    /** Adds a listener once; adding it again does nothing. */
    public void addListener(ItemListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ItemListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** The listeners at this moment, so they can be called without holding the lock. */
    protected List<ItemListener> snapshotListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /** Tells every listener of a status change. */
    public void notifyEvent(ConnectionStatus status) {
        for (ItemListener listener : snapshotListeners()) {
            listener.onStatusChanged(status);
        }
    }

    /** Stores the progress and tells every listener. */
    public void notifyProgress(int current, int total) {
        progressCurrent = current;
        progressTotal = total;
        for (ItemListener listener : snapshotListeners()) {
            listener.onProgress(current, total);
        }
    }

    public int getProgress() {
        return progressCurrent;
    }

    public int getMaxProgress() {
        return progressTotal;
    }

    /** Whether the last instruction has been reached. */
    public boolean isComplete() {
        return progressTotal > 0 && progressCurrent >= progressTotal - 1;
    }

    /** Whether a progress has been reported yet. */
    public boolean hasProgress() {
        return progressTotal > 0;
    }

    /** Whether the navigation runs and is not paused. */
    public boolean isActive() {
        return navigating && !paused;
    }

    /** Starts navigating [connection], requested by [request]. */
    public void start(Connection connection, ConnectionRequest request) {
        this.connection = connection;
        this.request = request;
        resume();
    }

    /** Pauses a running navigation; the listeners hear NAVIGATION_PAUSED on the main thread. */
    public void pause() {
        if (!isActive()) {
            return;
        }
        paused = true;
        for (ItemListener listener : snapshotListeners()) {
            new Handler(Looper.getMainLooper()).post(new DispatchingUiRunnable(14, listener));
        }
    }

    /** Continues a paused or stopped navigation; the listeners hear NAVIGATION_STARTED on the main thread. */
    public void resume() {
        paused = false;
        if (!navigating) {
            navigating = true;
            notifyEvent(ConnectionStatus.NAVI_START);
        }
        for (ItemListener listener : snapshotListeners()) {
            new Handler(Looper.getMainLooper()).post(new NavigationStatusRunnable(listener, 1));
        }
    }

    /**
     * Ends the navigation.
     *
     * @param notify whether the listeners are told that navigation stopped
     */
    public void stop(boolean notify) {
        boolean wasNavigating = navigating;
        navigating = false;
        paused = false;
        if (notify && wasNavigating) {
            notifyEvent(ConnectionStatus.NAVI_STOP);
        }
    }

    /** Gets the outcome of loading the sections again after an update. */
    public class UpdateListener implements UpdateCallback {
        @Override
        public void onUpdated() {
            notifyEvent(ConnectionStatus.CONNECTION_UPDATED);
        }

        @Override
        public void onError(CharSequence err) {
            notifyEvent(ConnectionStatus.ERROR);
        }
    }
}
