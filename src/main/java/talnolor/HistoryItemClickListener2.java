package talnolor;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.ui.history.view.HistoryItemView;

public final class HistoryItemClickListener2 implements HistoryAdapter.OnItemClickListener {

    public final HistoryScreen owner;

    public HistoryItemClickListener2(HistoryScreen historyFragment) {
        owner = historyFragment;
    }

    @Override
    public void onItemClick(HistoryItemView historyItemView, HistoryItem historyItem) {
        HistoryScreen fragment = owner;
        fragment.showRequest((RequestParams) historyItem.getData());
    }
}
