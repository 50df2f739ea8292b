package de.talnolor.data.history;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Responsible for hosting a StorageThread to offload I/O
 * for History related stuff.
 */
public class HistoryStorageThread {

    public static Handler handler;

    static {
        final HandlerThread ht = new HandlerThread("historyDemon");
        // Daemon, so this thread never keeps the process alive.
        ht.setDaemon(true); //do not block parent process
        ht.start();
        handler = new Handler(ht.getLooper());
    }

    /**
     * Posts to a single looper thread, so tasks run in posting order. This returns at once.
     */
    public static void storeHistory(final Runnable r) {
        handler.post(r);
    }
}
