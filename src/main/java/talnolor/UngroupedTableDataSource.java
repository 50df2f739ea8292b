package talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the rows of the chronological station board: one row per journey, in the order of the
 * table, plus the optional header holder and the favorites presenter.
 */
public final class UngroupedTableDataSource extends StationTableSource {
    public ArrayList entries = new ArrayList<>();

    public UngroupedTableDataSource(Context context, StationTable state, StationBoardHeaderHolder header, FavoritesPresenter presenter) {
        super(context, state, header, presenter);
    }

    /**
     * Returns an empty list while no table is loaded. Otherwise rebuilds the entries field from
     * scratch.
     */
    @Override
    public final List<ValueProvider> createItems(boolean isRealtimeEnabled) {
        ConnectionList table = state.getTable();
        if (table == null) {
            return Collections.emptyList();
        }
        entries = new ArrayList<>();
        boolean departure = table.isDeparture();
        StationDescriptionFormatter descriptionFormatter = new StationDescriptionFormatter(context);
        for (JourneyItem item : state.getEntries()) {
            // As on the grouped board, the station is named only where it differs from the
            // requested one.
            boolean showStationName = table.getConfig().start != null && !table.getConfig().start.getName().equals(item.getReferenceStop().getLocation().getName());
            entries.add(new UngroupedEntryItem(descriptionFormatter, item, departure, isRealtimeEnabled, showStationName));
        }
        if (!entries.isEmpty()) {
            if (header != null && header.messageAdapter != null && header.messageAdapter.getCount() > 0) {
                entries.add(0, header);
            }
            if (presenter != null) {
                entries.add(presenter);
            }
        }
        StationTableSource.prepareEntries(entries);
        return entries;
    }

    @Override
    public final ArrayList createItemList(boolean isRealtimeEnabled) {
        for (Object entry : entries) {
            if (entry instanceof StationBoardItemRefreshable) {
                ((StationBoardItemRefreshable) entry).setRealtimeEnabled(isRealtimeEnabled);
            }
        }
        StationTableSource.prepareEntries(entries);
        return entries;
    }
}
