package talnolor;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.ui.history.view.HistoryItemView;

public final class HistoryItemClickListener2 implements HistoryAdapter.OnItemClickListener {

    public final WidgetSetupFragment owner;

    public HistoryItemClickListener2(WidgetSetupFragment historyFragment) {
        owner = historyFragment;
    }

    @Override
    public void onItemClick(HistoryItemView historyItemView, HistoryItem historyItem) {
        WidgetSetupFragment fragment = owner;
        fragment.finishWithWidget((RequestParams) historyItem.getData());
    }
}
