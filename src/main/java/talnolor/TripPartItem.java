package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

/**
 * One row of a trip's details: a stop, a ride or a walk/change. Each row draws its part of the perl line; the
 * upper half continues the line of the row above ({@link #setPredecessor}) unless the row draws its own.
 * View types: 0 start of the trip, 1 departure stop, 2 arrival stop, 3 ride, 4 walk, 5 change.
 */
public abstract class TripPartItem {

    /** The row above this one; null for the first row. */
    public TripPartItem predecessor;

    public void setPredecessor(TripPartItem predecessor) {
        this.predecessor = predecessor;
    }

    public abstract int getViewType();

    /** The colour of the line below the marker; 0 for none. */
    public abstract int getLowerLineColor();

    public abstract TalnolorDataTypes.LineStyle getLowerLineStyle();

    /** The line above the marker continues the line of the row above. */
    public int getUpperLineColor() {
        return predecessor != null ? predecessor.getLowerLineColor() : 0;
    }

    public TalnolorDataTypes.LineStyle getUpperLineStyle() {
        return predecessor != null ? predecessor.getLowerLineStyle() : TalnolorDataTypes.LineStyle.NONE;
    }

    /** No marker unless the row stands for a stop. */
    public int getMarkerColor() {
        return 0;
    }

    public PerlView.MarkerStyle getMarkerStyle() {
        return PerlView.MarkerStyle.NONE;
    }
}
