package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * The row of a way on foot between two stops: a walk section ({@link #isWalk}) or a change between two rides;
 * the line runs through the whole row.
 */
public final class WalkPartItem extends TripPartItem {

    public final boolean isWalk;
    /** The line and the icon of the way. */
    public final StyledLineResourceProvider icon;

    public WalkPartItem(boolean isWalk, StyledLineResourceProvider icon) {
        this.isWalk = isWalk;
        this.icon = icon;
    }

    @Override
    public int getViewType() {
        return isWalk ? 4 : 5;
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
