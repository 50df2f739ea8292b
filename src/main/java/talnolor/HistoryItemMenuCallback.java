package talnolor;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import de.talnolor.ui.history.view.HistoryItemView;

/**
 * Handles the long-click menu of a history row: its delete entry deletes the row's item.
 */
public final class HistoryItemMenuCallback implements PopupMenu.OnMenuItemClickListener {

    public final HistoryItemView historyItemView;

    public HistoryItemMenuCallback(HistoryItemView historyItemView) {
        this.historyItemView = historyItemView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == de.talnolor.spf.R.id.button_delete_history_item) {
            historyItemView.onDelete();
            return true;
        }
        return false;
    }
}
