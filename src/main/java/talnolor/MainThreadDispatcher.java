/*
 * Process-wide singleton that runs work on the Android main thread. getInstance uses
 * double-checked locking on a volatile field. mainExecutor forwards each runnable to the
 * singleton's HandlerHolder executor. postToMainThread posts through a main-looper handler kept in
 * that same HandlerHolder.
 */
package talnolor;

import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadDispatcher extends AbstractStructuredDecoder {

    public static volatile MainThreadDispatcher instance;

    public HandlerHolder handlerHolder = new HandlerHolder();

    public static final Executor mainExecutor = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            MainThreadDispatcher.getInstance().handlerHolder.executor.execute(runnable);
        }
    };

    /**
     * The unsynchronized first check skips locking once the instance exists. The second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static MainThreadDispatcher getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadDispatcher.class) {
            if (instance == null) {
                instance = new MainThreadDispatcher();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        // Compares threads by identity, so the result is true only on the thread that owns the
        // main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void postToMainThread(Runnable runnable) {
        HandlerHolder handlerHolder = this.handlerHolder;
        // The main thread handler is created lazily on first use
        if (handlerHolder.mainHandler == null) {
            synchronized (handlerHolder.lock) {
                if (handlerHolder.mainHandler == null) {
                    handlerHolder.mainHandler = HandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        handlerHolder.mainHandler.post(runnable);
    }
}
