/*
 * Calls the layout's swipe listener when one is set, then clears the layout's listenerNotified
 * flag, which is reset even when there is no listener.
 */
package de.talnolor.ui.view;

/**
 * Notifies the swipe listener of the layout and resets its notification flag.
 */
public final class SwipeResetRunnable implements Runnable {
    public final HorizontalSwipeLayout layout;

    public SwipeResetRunnable(HorizontalSwipeLayout horizontalSwipeLayout) {
        this.layout = horizontalSwipeLayout;
    }

    @Override
    public final void run() {
        HorizontalSwipeLayout layout = this.layout;
        HorizontalSwipeLayout.OnSwipeListener onSwipeListener = layout.swipeListener;
        if (onSwipeListener != null) {
            onSwipeListener.onSwipe(layout);
        }
        this.layout.listenerNotified.set(false);
    }
}
