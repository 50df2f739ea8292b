/*
 * A station board entry for a grouped item, drawn with the grouped entry layout. Its expanded
 * state is passed into the item's realtime mode, and copy replaces the item with a detached copy
 * so later changes leave the old item as it was.
 */
package talnolor;

import de.talnolor.utils.GeneralStationTableUtils;

import java.util.ArrayList;

public final class StationTableGroupedEntry extends StationTableEntry {
    public StationBoardItem item;

    public StationTableGroupedEntry(StationDescriptionFormatter stationDescriptionFormatter, JourneyItem journeyItem, StationBoardItem station) {
        // The departure, countdown mode and selectable flag come from the item at construction, so
        // the item must not be null.
        super(stationDescriptionFormatter, journeyItem, station.departure, station.countdownMode, station.selectable);
        this.item = station;
    }

    @Override
    public final int getLayoutResId() {
        return de.talnolor.android.stationtable.R.layout.haf_view_stationtable_entry_grouped_view;
    }

    @Override
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Expanding or collapsing the entry also switches the item's realtime mode.
        this.item.setRealtimeMode(expanded);
    }

    @Override
    public final void copy() {
        // Replaces the item by a copy and recomputes its next best time entry
        StationBoardItem current = this.item;
        StationBoardItem sit = new StationBoardItem(current.source);
        // The copy gets its own journeys list, while the journey objects inside it stay shared
        // with the old item.
        ArrayList list = new ArrayList<>(current.journeys);
        sit.journeys = new ArrayList<>(list);
        sit.selectedIndex = current.selectedIndex;
        sit.setRealtimeMode(current.countdownMode);
        sit.departure = current.departure;
        sit.config = current.config;
        sit.state = current.state;
        // Details are copied through the EntryDetails constructor when present; config and state
        // are assigned by reference.
        sit.details = current.details != null ? new EntryDetails(current.details) : null;
        sit.selectable = current.selectable;
        // The recomputation uses the copied journeys and departure, so the value copied into
        // selectedIndex a few lines above is replaced here.
        sit.selectedIndex = GeneralStationTableUtils.getNextBestTimeEntry(new ArrayList<>(sit.journeys), sit.departure);
        this.item = sit;
    }


}
