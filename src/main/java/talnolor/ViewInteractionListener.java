/*
 * Listener for a view's long clicks, hover events and window attach and detach, with extra reset
 * and setEnabledState methods.
 */
package talnolor;

import android.view.MotionEvent;
import android.view.View;

public final class ViewInteractionListener implements View.OnLongClickListener, View.OnHoverListener, View.OnAttachStateChangeListener {
	public final void reset() {
		throw null;
	}

	public final void setEnabledState(boolean enabled) {
		throw null;
	}

	@Override
	public final boolean onLongClick(View v) {
		throw null;
	}

	@Override
	public final boolean onHover(View v, MotionEvent event) {
		throw null;
	}

	@Override
	public final void onViewAttachedToWindow(View v) {
		throw null;
	}

	@Override
	public final void onViewDetachedFromWindow(View v) {
		throw null;
	}
}
