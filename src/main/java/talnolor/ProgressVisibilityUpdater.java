/*
 * Runnable that switches a LineInfoFragment between showing its message list and showing its
 * loading view in progress mode.
 */
package talnolor;

import android.view.View;

public final class ProgressVisibilityUpdater implements Runnable {
	public final LineInfoFragment target;
	public final boolean showProgress;

	public ProgressVisibilityUpdater(LineInfoFragment lineInfoFragment, boolean z) {
		this.target = lineInfoFragment;
		this.showProgress = z;
	}

	@Override
	public final void run() {
		LineInfoFragment lineInfoFragment = this.target;
		boolean z = this.showProgress;
		View view = lineInfoFragment.messageList;
		if (view != null) {
			// 8 is View.GONE and 0 is View.VISIBLE, so the list and the loading view get opposite
			// visibility; a null view is skipped.
			view.setVisibility(z ? 8 : 0);
		}
		if (lineInfoFragment.loadingView != null) {
			lineInfoFragment.loadingView.setVisibility(z ? 0 : 8);
			lineInfoFragment.loadingView.setProgressMode(z);
		}
	}
}
