package de.talnolor.ui.view;

/**
 * Tells a swipe layout's listener that the content reached an open position; posted so that it
 * runs after the drag callback that found it.
 */
public final class SwipeNotificationRunnable implements Runnable {
    public final HorizontalSwipeLayout layout;

    public SwipeNotificationRunnable(HorizontalSwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        // The listener may have been removed between posting and running.
        HorizontalSwipeLayout.OnSwipeListener listener = layout.swipeListener;
        if (listener != null) {
            listener.onSwipe(layout);
        }
    }
}
