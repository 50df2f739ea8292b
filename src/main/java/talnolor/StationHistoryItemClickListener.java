package talnolor;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.ui.history.view.HistoryItemView;

/**
 * Sets up the widget with a departure board of the station picked from the station history.
 */
public final class StationHistoryItemClickListener implements HistoryAdapter.OnItemClickListener<SmartLocation> {

    public final WidgetSetupFragment owner;

    public StationHistoryItemClickListener(WidgetSetupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(HistoryItemView view, HistoryItem historyItem) {
        // No time: the board always shows the departures from now on.
        owner.finishWithWidget(new RequestOptions(((SmartLocation) historyItem.getData()).getLocation(), null, true));
    }
}
