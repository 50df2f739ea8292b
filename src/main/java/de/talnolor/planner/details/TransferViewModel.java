/*
 * Models a transfer row between legs, either a walk or another kind chosen by the walk flag. It
 * draws no marker, uses walk-default line styles above and below in both cases, and takes colour
 * and icon from the given JourneyStyle.
 */
package de.talnolor.planner.details;

import android.support.annotation.NonNull;

import de.talnolor.ui.view.perl.LineStyle;
import de.talnolor.ui.view.perl.PerlView.MarkerStyle;
import de.talnolor.utils.JourneyStyle;

public class TransferViewModel extends ResourceProvidingViewModel {
    private final boolean walk;

    public TransferViewModel(boolean walk, @NonNull JourneyStyle resources) {
        super(resources);
        this.walk = walk;
    }

    @Override
    public int getViewType() {
        // The flag only changes the view type and isWalk; the styling is identical.
        return walk ? 4 : 5;
    }

    public boolean isWalk() {
        return walk;
    }

    @Override
    public MarkerStyle getMarkerStyle() {
        return MarkerStyle.NONE;
    }

    @Override
    public LineStyle getUpperPerlStyle() {
        return LineStyle.WALK_DEFAULT;
    }

    @Override
    public LineStyle getLowerPerlStyle() {
        return LineStyle.WALK_DEFAULT;
    }
}
