/*
 * Describes an integer option as a duration in minutes. The label and layout come from
 * SingleOptionDescriptionProvider, and only the value formatting differs.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.StringUtils;

import talnolor.RequestParams;

/**
 * Generates text descriptions for Duration options
 */
public class DurationOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public DurationOptionDescriptionProvider(Context context, OptionUiElement optionUiElement, RequestParams options) {
        super(context, optionUiElement, options);
    }

    @Override
    public final String formatValue(Context context, Object value) {
        // The factory picks this class for an IntRequestOption with the DURATION provider type, so
        // value unboxes from an Integer count of minutes.
        int duration = (int) value;
        return StringUtils.formatDurationMinutes(context, duration);
    }
}
