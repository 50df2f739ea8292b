/*
 * Touch listener that schedules an action on a handler when a touch starts on the target view. It
 * cancels the action when the finger lifts or moves outside the view's visible screen bounds.
 */
package talnolor;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class TouchDismissListener implements View.OnTouchListener {
    public final View target;
    public final Handler handler;
    public final Runnable action;

    public TouchDismissListener(View view, Handler handler, DispatchingUiRunnable runnable) {
        this.target = view;
        this.handler = handler;
        this.action = runnable;
    }

    /**
     * Runs the action after the touch was held for five seconds; releasing or leaving the view cancels it.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View view2 = this.target;
        Handler handler = this.handler;
        Runnable runnable = this.action;
        // The rectangle is in screen coordinates, so it is compared with the event's raw
        // coordinates rather than view-relative ones.
        Rect rect = new Rect();
        view2.getGlobalVisibleRect(rect);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            handler.postDelayed(runnable, 5000L);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || !rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            handler.removeCallbacks(runnable);
        }
        // Consumes every event, so the view gets no other touch handling from this listener.
        return true;
    }
}
