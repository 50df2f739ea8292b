/*
 * A compact variant of the grouped station table row that uses a CompactStationTableEntryViewModel
 * and supplies no journey or message adapter. Because both factories return null, the parent's
 * updateViews always hides the upper message list and its divider and clears the message
 * description.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import de.talnolor.data.Message;
import de.talnolor.data.StationTableEntry;
import de.talnolor.stationtable.viewmodel.CompactStationTableEntryViewModel;
import de.talnolor.stationtable.viewmodel.StationTableEntryViewModel;
import de.talnolor.ui.adapter.JourneyAdapter;
import de.talnolor.ui.adapter.JourneyMessageAdapter;

public class StationTableEntryGroupedCompactView extends StationTableEntryGroupedView {



    public StationTableEntryGroupedCompactView(Context context) {
        super(context);
    }

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is called from the parent constructor's init, so subclass fields are not yet
     * initialized. Only getContext() is safe to use here.
     */
    @Override
    protected StationTableEntryViewModel createViewModel() {
        return new CompactStationTableEntryViewModel(getContext());
    }

    /**
     * A null result makes the parent hide the message list instead of showing journey details.
     */
    @Override
    @Nullable
    protected JourneyAdapter createJourneyAdapter(StationTableEntry entry) {
        // do nothing
        return null;
    }

    /**
     * Returning null has the same effect when the journey list setting is off.
     */
    @Override
    @Nullable
    protected JourneyMessageAdapter<Message> createMessageAdapter(StationTableEntry entry) {
        // do nothing
        return null;
    }
}
