package talnolor;

import de.talnolor.data.Journey;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * The row of a ride between its departure and arrival stop: the journey with its product icon; the line runs
 * through the whole row.
 */
public final class JourneyPartItem extends TripPartItem {

    public final Journey journey;
    /** The line and the product icon of the ride. */
    public final StyledLineResourceProvider icon;

    public JourneyPartItem(Journey journey, StyledLineResourceProvider icon) {
        this.journey = journey;
        this.icon = icon;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public int getUpperLineColor() {
        return getLowerLineColor();
    }

    @Override
    public TalnolorDataTypes.LineStyle getUpperLineStyle() {
        return getLowerLineStyle();
    }

    @Override
    public int getLowerLineColor() {
        return icon.getLineBackgroundColor();
    }

    @Override
    public TalnolorDataTypes.LineStyle getLowerLineStyle() {
        return icon.getLineStyle();
    }
}
