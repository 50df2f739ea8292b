package talnolor;

import de.talnolor.android.stationtable.R;

/**
 * One row of the grouped station board: the journeys of one line and direction, shown through a
 * {@link StationTableEntryViewModel}.
 */
public final class GroupedEntryItem extends StationTableEntry {

    public final StationTableEntryViewModel viewModel;

    public GroupedEntryItem(StationDescriptionFormatter formatter, JourneyItem journey, StationTableEntryViewModel viewModel) {
        super(journey.getId());
        this.viewModel = viewModel;
    }

    /**
     * Nothing is kept per minute here; the view works the times out anew whenever it is bound.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void setRealtimeEnabled(boolean realtimeEnabled) {
        viewModel.setRealtimeEnabled(realtimeEnabled);
    }

    @Override
    public int getValue() {
        return R.layout.haf_view_stationtable_entry_grouped_view;
    }
}
