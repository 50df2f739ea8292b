/*
 * Describes the via stops of a connection request as a localized string. Each stop becomes an
 * entry with its title, optionally followed by its stay duration, and entries are joined with the
 * options divider. Params of any other kind yield "".
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.utils.OptionDescriptionProvider;
import de.talnolor.utils.StringUtils;

import talnolor.ConnectionRequest;
import talnolor.RequestParams;

/**
 * Builds a text description of the optional itinerary via points
 */
public class ViaDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final ConnectionRequest options;

    public ViaDescriptionProvider(Context context, RequestParams options) {
        this.context = context;
        this.options = (options instanceof ConnectionRequest) ? (ConnectionRequest) options : null;
    }

    @Override
    public String getOptionsDescription() {
        if (options == null) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        // Only the first getMaxVias slots are read and empty slots are skipped; the slot index
        // also picks the matching duration.
        for (int i = 0; i < MainConfig.instance.getMaxVias(); i++) {
            Location via = options.vias[i];
            if (via != null) {
                if (buf.length() > 0) {
                    buf.append(context.getString(R.string.haf_options_divider));
                }
                // The title comes from the location's smart wrapper rather than its raw name.
                buf.append(context.getString(R.string.haf_via_description, SmartLocationKt.asSmart(via).getTitle()));

                int viaDuration = options.viaDurations[i];
                // The stay is added only when the VIA_DURATION_ENABLED config flag is true and the
                // duration is positive. For 30 minutes, the text is the via entry, a space, then
                // the formatted duration.
                if (MainConfig.instance.getBoolean("VIA_DURATION_ENABLED", false) && viaDuration > 0) {
                    buf.append(" ").append(context.getString(R.string.haf_via_duration_description, StringUtils.formatDurationMinutes(context, viaDuration)));
                }
            }
        }
        return buf.toString();
    }
}
