/*
 * Describes the direction of a request as one localized string built from the name of the first
 * possible destination. Params that are not RequestOptions give "".
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.RequestOptions;
import talnolor.RequestParams;

/**
 * Builds a text description of the optional itinerary direction
 */
public class DirectionDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final RequestOptions options;

    public DirectionDescriptionProvider(Context context, RequestParams options) {
        this.context = context;
        this.options = (options instanceof RequestOptions) ? (RequestOptions) options : null;
    }

    @Override
    public String getOptionsDescription() {
        if (options == null) {
            return "";
        }

        // Only the first of several destinations appears in the text, and an empty array gives "".
        Location[] dir = options.possibleDestinations;
        if (dir.length == 0) {
            return "";
        }

        return context.getString(R.string.haf_direction_description, dir[0].getName());
    }
}
