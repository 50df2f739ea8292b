/*
 * Forwards every swipe from a HorizontalSwipeLayout to the HistoryItemView given at construction
 * by calling its handleSwipe; the layout passed with the event is not used.
 */
package talnolor;

import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.view.HorizontalSwipeLayout;

public final class HistoryItemSwipeListener
        implements HorizontalSwipeLayout.OnSwipeListener {
    public final HistoryItemView itemView;

    public HistoryItemSwipeListener(HistoryItemView historyItemView) {
        this.itemView = historyItemView;
    }

    @Override
    public final void onSwipe(final HorizontalSwipeLayout param1) {
        itemView.handleSwipe();
    }
}
