/*
 * Passes touches that the tooltip overlay leaves unhandled on to the window underneath, after
 * moving them into that window's coordinates. For targeted tooltips (type 2), a release that the
 * window handles dismisses the tooltip.
 */
package de.talnolor.tooltip;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * This listener forwards the residual events to the window being tracked.
 */
public final class TooltipTouchListener implements TooltipView.ResidualEventsListener {
    public final Window window;
    public final TooltipTarget entry;
    public final TooltipManager callback;

    public TooltipTouchListener(final Window window, final TooltipTarget entry, final TooltipManager callback) {
        this.window = window;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public boolean dispatchResidualTouch(final MotionEvent event) {
        final int[] viewLocation = new int[2];
        final View decorView = this.window.getDecorView();
        decorView.getLocationOnScreen(viewLocation);
        // Shifts the event in place by the decor view's position on screen. For example, with the
        // decor view at (0, 72), a touch at (100, 500) is delivered at (100, 428).
        event.offsetLocation(-viewLocation[0], -viewLocation[1]);

        final boolean result = this.window.superDispatchTouchEvent(event);
        if (this.entry.type == 2 && this.callback != null) {
            // Only a handled ACTION_UP counts, and dismissByKey acts only if this key is still the
            // displayed tooltip.
            if (event.getAction() == MotionEvent.ACTION_UP && result) {
                // Let a click trigger removal directly
                this.callback.dismissByKey(this.entry.id);
            }
        }
        return result;
    }

}
