package talnolor;

import android.view.View;

/**
 * A row of the station board that stands for journeys; the key tells rows of the same journey
 * apart from others across reloads.
 */
public abstract class StationTableEntry implements ValueProvider, TickerItem, StationBoardItemRefreshable {

    public final String key;
    public View.OnClickListener clickListener;
    public boolean dividerVisible = true;

    public StationTableEntry(String key) {
        this.key = key;
    }
}
