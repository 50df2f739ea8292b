/*
 * A compact variant of the grouped entry view. It swaps in a CompactEntryViewModel and never
 * creates a message adapter, so updateViews always hides the upper message list and its divider
 * and clears the model's upper message text.
 */
package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;

import talnolor.CompactEntryViewModel;
import talnolor.JourneyItem;
import talnolor.MessageAdapter;
import talnolor.StationTableEntryViewModel;

public class StationTableEntryGroupedCompactView extends StationTableEntryGroupedView {

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final MessageAdapter createMessageAdapter(JourneyItem front) {
        return null;
    }

    @Override
    public final StationTableEntryViewModel createViewModel() {
        return new CompactEntryViewModel(getContext());
    }
}
