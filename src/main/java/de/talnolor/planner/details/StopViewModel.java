/*
 * Models an arrival or departure stop on the trip-detail line. Text getters pass the stop's
 * matching event time to the formatter, and colours and styles are borrowed from the linked
 * neighbours. The upper half of the line takes the previous row's lower values and the lower half
 * the next row's upper values, so a stop between a walk and a ride shows each on its own side.
 * Without a neighbour, colour falls back to 0 and style to NONE.
 */
package de.talnolor.planner.details;

import android.support.annotation.NonNull;
import android.text.Spannable;

import de.talnolor.data.ConnectionPart;
import de.talnolor.data.EventTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Section;
import de.talnolor.format.ConnectionTextFormatter;
import de.talnolor.ui.view.perl.LineStyle;
import de.talnolor.ui.view.perl.PerlView.MarkerStyle;

public class StopViewModel extends PerlHoldingViewModel {
    @NonNull
    private final ConnectionPart stop;
    private final boolean departure;
    @NonNull
    protected final ConnectionTextFormatter formatter;
    /**
     * Package-visible so StartTripViewModel can reuse it for its hint.
     */
    final boolean showDelay;

    public StopViewModel(@NonNull ConnectionPart stop, boolean departure, boolean showDelay, @NonNull ConnectionTextFormatter formatter) {
        this.stop = stop;
        this.departure = departure;
        this.showDelay = showDelay;
        this.formatter = formatter;
    }

    @Override
    public int getViewType() {
        // Departure and arrival stops get distinct view types.
        return departure ? 1 : 2;
    }

    public boolean isDeparture() {
        return departure;
    }

    boolean isCancelled() {
        // Only a Section can be cancelled; any other connection part never counts as cancelled.
        return stop instanceof Section && ((Section) stop).getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    public Spannable getTime() {
        // Cancellation forces the same emphasis as showDelay, so a cancelled stop is marked even
        // with delays switched off.
        return formatter.formatTime(getEventTime(), departure, showDelay || isCancelled());
    }

    private EventTime getEventTime() {
        // The departure flag picks which of the part's two times every text getter uses.
        return departure ? stop.getDepartureTime() : stop.getArrivalTime();
    }

    public Spannable getRtText() {
        // Real-time text gets cancellation as its own argument and always true as the last one,
        // independent of showDelay.
        return formatter.formatRtText(getEventTime(), departure, isCancelled(), true);
    }

    public Spannable getName() {
        return formatter.formatName(getEventTime(), showDelay || isCancelled());
    }

    @Override
    public int getMarkerColor() {
        // A departure marker matches the line leaving the stop, an arrival marker the line
        // entering it.
        return departure ? getLowerPerlColor() : getUpperPerlColor();
    }

    @Override
    public int getUpperPerlColor() {
        return previous != null ? previous.getLowerPerlColor() : 0;
    }

    @Override
    public int getLowerPerlColor() {
        return next != null ? next.getUpperPerlColor() : 0;
    }

    @Override
    public MarkerStyle getMarkerStyle() {
        return MarkerStyle.BIG;
    }

    @Override
    public LineStyle getUpperPerlStyle() {
        return previous != null ? previous.getLowerPerlStyle() : LineStyle.NONE;
    }

    @Override
    public LineStyle getLowerPerlStyle() {
        return next != null ? next.getUpperPerlStyle() : LineStyle.NONE;
    }


}
