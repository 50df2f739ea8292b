package talnolor;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A simple listener that passes touches outside the dialog's content to the dialog as outside touches.
 */
public final class DialogOutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int touchSlop;
    public final int left;
    public final int top;

    public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        left = rect.left;
        top = rect.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View decorView = view.findViewById(android.R.id.content);
        RectF outsideRect = new RectF(left + decorView.getLeft(), top + decorView.getTop(), left + decorView.getWidth() + decorView.getLeft(), top + decorView.getHeight() + decorView.getTop());

        if (outsideRect.contains(motionEvent.getX(), motionEvent.getY()))
            return false;
        else {
            MotionEvent newEvent = MotionEvent.obtain(motionEvent);
            // Trick dialog that event was opened outside, so it is dismissed
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                newEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Before Android 9, send a down event located outside the window touch slop instead
                newEvent.setAction(MotionEvent.ACTION_DOWN);
                newEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            view.performClick();
            return dialog.onTouchEvent(newEvent);
        }
    }
}
