/*
 * On dialog dismiss, casts the stored hook back to MultiCallback and its target to
 * SmartReviewManager to log the feedback prompt; a null hook does nothing.
 */
package talnolor;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

	public final SmartReviewManager.SmartReviewHook hook;

	public DismissListener(final MultiCallback manager) {
		this.hook = manager;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		if (hook != null) {
			((SmartReviewManager) ((MultiCallback) hook).target).logFeedbackPrompt();
		}
	}
}
