package talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A way of turning a station board into rows: the adapter picks one per data set and asks it for
 * the rows. The header holder and the footer presenter are shared with the adapter.
 */
public abstract class StationTableSource {

    public final Context context;
    public final StationTable state;
    public final StationBoardHeaderHolder header;
    public final FavoritesPresenter presenter;

    public StationTableSource(Context context, StationTable state, StationBoardHeaderHolder header, FavoritesPresenter presenter) {
        this.context = context;
        this.state = state;
        this.header = header;
        this.presenter = presenter;
    }

    /**
     * Builds the rows anew.
     */
    public abstract List<ValueProvider> createItems(boolean showDetails);

    /**
     * The rows built last, brought up to date for the given flag.
     */
    public abstract ArrayList createItemList(boolean showDetails);

    /**
     * An entry row shows its bottom divider only when another entry row follows it.
     */
    public static void prepareEntries(List entries) {
        for (int i = 0; i < entries.size(); i++) {
            Object entry = entries.get(i);
            if (entry instanceof StationTableEntry) {
                ((StationTableEntry) entry).dividerVisible = i + 1 < entries.size() && entries.get(i + 1) instanceof StationTableEntry;
            }
        }
    }
}
