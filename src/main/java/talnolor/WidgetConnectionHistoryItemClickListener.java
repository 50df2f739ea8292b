/*
 * A click on a history row of the widget setup screen finishes the setup with that row's request
 * params. The row's data is cast to RequestParams, so it must hold them.
 */
package talnolor;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.ui.history.view.HistoryItemView;

public final class WidgetConnectionHistoryItemClickListener implements HistoryAdapter.OnItemClickListener {

    public final WidgetSetupFragment owner;

    public WidgetConnectionHistoryItemClickListener(WidgetSetupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(HistoryItemView historyItemView, HistoryItem historyItem) {
        owner.finishWithWidget((RequestParams) historyItem.getData());
    }
}
