package talnolor;

import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * The row of the departure or arrival stop of a section. A departure stop starts the section's line below its
 * marker; an arrival stop ends the line coming from above.
 */
public class StopPartItem extends TripPartItem {

    public final ConnectionSection section;
    public final boolean departure;
    /** Whether the stop is shown highlighted. */
    public final boolean emphasized;
    public final KidsStopFormatter formatter;
    public final StyledLineResourceProvider line;

    public StopPartItem(ConnectionSection section, boolean departure, boolean emphasized, KidsStopFormatter formatter) {
        this.section = section;
        this.departure = departure;
        this.emphasized = emphasized;
        this.formatter = formatter;
        this.line = StyledLineResourceProvider.forDetails(formatter.context, section);
    }

    /** The departure stop of the section for a departure row, else its arrival stop. */
    public Stop getStop() {
        return departure ? section.getDepartureStop() : section.getArrivalStop();
    }

    /**
     * Whether the vehicle of the section is at this stop now: the section is a ride whose stop sequence is
     * loaded and names this stop's location as the one passed last.
     */
    public boolean isCurrent() {
        if (!(section instanceof JourneySection)) {
            return false;
        }
        JourneySection journey = (JourneySection) section;
        if (!journey.hasStopSequenceLoaded() || journey.getAllStops() == null) {
            return false;
        }
        Stop current = journey.getAllStops().getCurrentStop();
        return current != null && current.getLocation().equals(getStop().getLocation());
    }

    @Override
    public int getViewType() {
        return departure ? 1 : 2;
    }

    @Override
    public int getLowerLineColor() {
        return departure ? line.getLineBackgroundColor() : 0;
    }

    @Override
    public TalnolorDataTypes.LineStyle getLowerLineStyle() {
        return departure ? line.getLineStyle() : TalnolorDataTypes.LineStyle.NONE;
    }

    /** The marker takes the colour of the section's line. */
    @Override
    public int getMarkerColor() {
        return line.getLineBackgroundColor();
    }

    @Override
    public PerlView.MarkerStyle getMarkerStyle() {
        return PerlView.MarkerStyle.BIG;
    }
}
