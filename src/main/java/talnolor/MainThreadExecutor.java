/*
 * The Looper constructor sets mode 0 with a LooperHandler, and the no-argument constructor sets
 * mode 1 with a MainLooperHandler on the main looper. execute ignores mode and posts to whichever
 * handler was built.
 */
package talnolor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that posts runnables to a handler.
 */
public final class MainThreadExecutor implements Executor {

	public final int mode;
	public final Handler handler;

	public MainThreadExecutor(final Looper mainLooper) {
		this.mode = 0;
		this.handler = new LooperHandler(mainLooper);
	}

	public MainThreadExecutor() {
		this.mode = 1;
		this.handler = new MainLooperHandler(Looper.getMainLooper());
	}

	@Override
	public final void execute(final Runnable r) {
		this.handler.post(r);
	}
}
