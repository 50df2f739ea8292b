/*
 * Describes an integer option as a formatted distance. The label and "label, value" layout are
 * reused from SingleOptionDescriptionProvider, and only the value formatting changes.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.StringUtils;

import talnolor.RequestParams;

/**
 * Generates text descriptions for Distance options
 */
public class DistanceOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public DistanceOptionDescriptionProvider(Context context, OptionUiElement optionUiElement, RequestParams options) {
        super(context, optionUiElement, options);
    }

    @Override
    public final String formatValue(Context context, Object value) {
        // The factory picks this class for IntRequestOption values, so value unboxes from an
        // Integer.
        int dist = (int) value;
        return StringUtils.getFormattedDistance(context, dist);
    }
}
