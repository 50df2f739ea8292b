/*
 * Builds a description of a stop by picking the departure or arrival string resource and filling
 * in the name of the stop's location as the only format argument.
 */
package talnolor;

import android.content.Context;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Stop;

public final class StationDescriptionFormatter {
    public final Context context;

    public StationDescriptionFormatter(Context context) {
        this.context = context;
    }

    public final String describeStation(Stop stop, boolean departure) {
        return this.context.getResources().getString(departure ? R.string.haf_descr_departure_station : R.string.haf_descr_arrival_station, new Object[]{stop.getLocation().getName()});
    }
}
