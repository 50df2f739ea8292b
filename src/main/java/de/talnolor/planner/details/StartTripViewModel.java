/*
 * Models the first stop of a trip: a departure stop that also offers a hint text.
 */
package de.talnolor.planner.details;

import android.support.annotation.NonNull;
import android.text.Spannable;

import de.talnolor.data.ConnectionPart;
import de.talnolor.format.ConnectionTextFormatter;

public class StartTripViewModel extends StopViewModel {
    public StartTripViewModel(@NonNull ConnectionPart stop, boolean showDelay, @NonNull ConnectionTextFormatter formatter) {
        // Always a departure, so every time text comes from the part's departure time.
        super(stop, true, showDelay, formatter);
    }

    public Spannable getHint() {
        // The hint is emphasised when delays are shown or the stop is cancelled, the same rule
        // getTime and getName use.
        return formatter.formatHint(showDelay || isCancelled());
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
