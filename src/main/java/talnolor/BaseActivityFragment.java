package talnolor;

import android.os.Handler;
import android.os.Looper;

/**
 * Subclasses default to defaultMenuActions set, and postOnMainThread always posts to the main looper,
 * whichever thread calls it.
 */
public abstract class BaseActivityFragment extends BaseScreenFragment {
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	public androidx.appcompat.app.AlertDialog dialog;

	public BaseActivityFragment() {
		defaultMenuActions = true;
	}

	public final void postOnMainThread() {
		this.mainHandler.post(new DispatchRunnable(20, this));
	}
}
