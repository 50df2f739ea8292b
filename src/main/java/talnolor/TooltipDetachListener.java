/*
 * Attach listener that removes the tooltip view from the window manager and then unregisters
 * itself when the observed view is attached to a window. On detach it only unregisters.
 */
package talnolor;

import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import de.talnolor.tooltip.TooltipView;

public final class TooltipDetachListener implements View.OnAttachStateChangeListener {
    public final TooltipView tooltipView;

    public TooltipDetachListener(TooltipView view) {
        this.tooltipView = view;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        View tooltipView = this.tooltipView;
        // When the window service is absent, an IllegalStateException is thrown before anything is
        // removed and before the listener is unregistered.
        ViewManager windowManager = (WindowManager) tooltipView.getContext().getSystemService("window");
        if (windowManager == null) {
            throw new IllegalStateException("WindowManager is not available");
        }
        windowManager.removeView(tooltipView);
        view.removeOnAttachStateChangeListener(this);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
    }
}
