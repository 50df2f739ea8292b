/*
 * Describes the anti-via locations of a connection request as one localized string. Each filled
 * anti-via slot becomes a labeled entry, and the entries are joined with the options divider. Any
 * other kind of request params yields an empty string.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.ConnectionRequest;
import talnolor.RequestParams;

/**
 * Builds a text description of the optional itinerary via anti points
 */
public class AntiViaDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final ConnectionRequest options;

    public AntiViaDescriptionProvider(Context context, RequestParams options) {
        this.context = context;
        // Request params that are not connection requests are kept as null, so
        // getOptionsDescription can return "" for them.
        this.options = (options instanceof ConnectionRequest) ? (ConnectionRequest) options : null;
    }

    @Override
    public String getOptionsDescription() {
        if (options == null) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        // Only the first getMaxAntiVias slots are read, and null slots are skipped. With anti-vias
        // in slots 0 and 2, the text is entry A, the divider, then entry B.
        for (int i = 0; i < MainConfig.instance.getMaxAntiVias(); i++) {
            Location antiVia = options.antiVias[i];
            if (antiVia != null) {
                // The divider goes only between entries, never before the first one.
                if (buf.length() > 0) {
                    buf.append(context.getString(R.string.haf_options_divider));
                }
                buf.append(context.getString(R.string.haf_anti_via_description, antiVia.getName()));
            }
        }
        return buf.toString();
    }
}
