/*
 * Describes a connection request's line filter as an inclusive or exclusive wording, a label, and
 * the filtered lines joined with commas. Non-connection requests and missing or empty filters give
 * "".
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.ConnectionRequest;
import talnolor.RequestParams;

/**
 * Builds a text description of the optional line filter
 */
public class LineFilterDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final ConnectionRequest options;

    public LineFilterDescriptionProvider(Context context, RequestParams options) {
        this.context = context;
        this.options = (options instanceof ConnectionRequest) ? (ConnectionRequest) options : null;
    }

    @Override
    public String getOptionsDescription() {
        // These checks guard the join below, so a wording with no lines after it is never shown.
        if (options == null || options.journeyFilterLines == null || options.journeyFilterLines.length == 0) {
            return "";
        }

        // The include flag chooses which of the two wording resources starts the text. Single
        // spaces separate it from the label and the comma-joined line list.
        return (options.journeyFilterLinesInclude ? context.getString(R.string.haf_option_line_filter_inclusive) : context.getString(R.string.haf_option_line_filter_exclusive)) + " " +
                context.getString(R.string.haf_option_line_filter_label) + " " + ByteArrayTools.toString(options.journeyFilterLines, ",");
    }
}
