package talnolor;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Removes a window view from its WindowManager as soon as it is attached, for a view whose removal was asked
 * before it got attached.
 */
public final class RemoveOnDetachListener implements View.OnAttachStateChangeListener {
    private final View view;

    public RemoveOnDetachListener(View view) {
        this.view = view;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        view.removeOnAttachStateChangeListener(this);
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.removeView(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
