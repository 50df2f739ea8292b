/*
 * Yes/no callback that tells the bound history item view to delete itself when the answer is yes;
 * a no does nothing.
 */
package talnolor;

import de.talnolor.ui.history.view.HistoryItemView;

public final class HistoryItemExpandListener implements YesOrNoListener {

    public final HistoryItemView itemView;

    public HistoryItemExpandListener(HistoryItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            itemView.onDelete();
        }
    }

}
