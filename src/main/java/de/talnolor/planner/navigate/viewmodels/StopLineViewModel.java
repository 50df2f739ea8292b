/*
 * Describes one stop on a stop line: its name, the product color, and how the line segments,
 * marker and text are drawn, all chosen only from whether the stop is first or last.
 */
package de.talnolor.planner.navigate.viewmodels;

import android.graphics.Typeface;

import de.talnolor.proguard.KeepViewModel;
import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.ui.view.perl.PerlView.MarkerStyle;

/**
 * Item for the StopLineAdapter
 * <p>
 * This item allows to set different styles for horizontal and vertical stop line.
 */
@KeepViewModel
public class StopLineViewModel {
    private String stopName;
    private int productColor;
    private boolean lastStop;
    private boolean firstStop;

    public StopLineViewModel(String stopName, boolean firstStop, boolean lastStop, int productColor) {
        this.stopName = stopName;
        this.firstStop = firstStop;
        this.lastStop = lastStop;
        this.productColor = productColor;
    }

    public String getStopName() {
        return stopName;
    }

    public int getProductColor() {
        return productColor;
    }

    public LineStyle getUpperPerlStyle() {
        // The first stop has no segment above it, so the line begins at its marker.
        return (firstStop) ? LineStyle.NONE : LineStyle.SOLID;
    }

    public LineStyle getLowerPerlStyle() {
        // The last stop has nothing below it; a stop that is both first and last gets NONE on both
        // sides.
        return (lastStop) ? LineStyle.NONE : LineStyle.SOLID;
    }

    public MarkerStyle getStopMarkerStyle() {
        // Only the last stop is emphasised, with a big marker here and bold text below; a first
        // stop keeps the small marker and normal text.
        return (lastStop) ? MarkerStyle.BIG : MarkerStyle.SMALL;
    }

    public int getTextStyle() {
        return (lastStop) ? Typeface.BOLD : Typeface.NORMAL;
    }
}
