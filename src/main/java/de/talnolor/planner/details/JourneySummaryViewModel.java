/*
 * Presents one journey leg as a row of the trip-detail line. It reports cancellation, direction
 * and product, and fixes the row's line styling, while colour and icon come from the JourneyStyle
 * held by the superclass.
 */
package de.talnolor.planner.details;

import android.support.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyLeg;
import de.talnolor.data.Product;
import de.talnolor.ui.view.perl.LineStyle;
import de.talnolor.ui.view.perl.PerlView.MarkerStyle;
import de.talnolor.utils.JourneyStyle;

public class JourneySummaryViewModel extends ResourceProvidingViewModel {
    @NonNull
    private final JourneyLeg journey;

    public JourneySummaryViewModel(@NonNull JourneyLeg journey, @NonNull JourneyStyle resources) {
        super(resources);
        this.journey = journey;
    }

    public boolean isCancelled() {
        // Only the CANCEL problem state counts; any other problem state leaves the leg not
        // cancelled.
        return journey.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    public Product getProduct() {
        // The leg itself is returned, since a JourneyLeg is usable as a Product.
        return journey;
    }

    public String getDirection() {
        return journey.getDirection();
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public MarkerStyle getMarkerStyle() {
        // A cancelled leg draws a gap marker instead of none; neighbouring stops read this leg's
        // solid styles for their adjoining line halves.
        return isCancelled() ? MarkerStyle.GAP : MarkerStyle.NONE;
    }

    @Override
    public LineStyle getUpperPerlStyle() {
        return LineStyle.SOLID;
    }

    @Override
    public LineStyle getLowerPerlStyle() {
        return LineStyle.SOLID;
    }

}
