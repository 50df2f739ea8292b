package de.talnolor.android;

import android.content.Context;
import android.util.Log;

import de.talnolor.utils.AppUtils;

/**
 * Handles calls from the native core.
 */
public class JNICallback {
	
	static Context context;
	
	public static void setContext(Context c) {
		context = c;
	}
	
	/**
	 * Lock held while a message box is being processed.
	 */
	public static final Object lock = new Object();
	
	/**
	 * Flag waited for in invokeMessageBox; reset after waiting.
	 */
	public static boolean ready = false;
	
	private static MessageBoxDialog dialog = null;
	
	/**
	 * Called by the native core every time it needs to display a message box.
	 * Blocks until the message box has been processed.
	 */
	public static void invokeMessageBox(final String cap, final String msg) {
		// Holding the class monitor for the whole call means a second native call blocks here
		// until the first message box has been processed.
		synchronized (JNICallback.class) {
			Log.e(cap, msg);
			// the message box is discarded while a dialog is present
			if (dialog != null) {
				return;
			}
			
			// wait until message box has been processed
			synchronized (lock) {
				final Object finishedLock = new Object();
				
				// The task runs on the UI thread and must set ready and notify finishedLock;
				// otherwise this thread waits forever.
				AppUtils.runOnUiThread(new MessageBoxTask(cap, msg, finishedLock));
				
				// wait until user has finished...
				synchronized (finishedLock) {
					// The loop guards against spurious wakeups and against a notify arriving
					// before wait; an interrupt only loops again.
					while (!ready) {
						try {
							finishedLock.wait();
						} catch (InterruptedException e) {
						}
					}
				}
				
				// Reset so the next message box waits afresh.
				ready = false;
			}
		}
	}
	
}
