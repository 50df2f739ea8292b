/*
 * Fills the shared connection header from one Connection. setData stores the request parameters
 * and the connection, picks the start and target stops, then posts a PostLayoutRunnable. The
 * overridden getters derive times, station names, date, duration, price and change count from that
 * stored state, so they depend on setData having run first. A start location name in the request
 * parameters replaces the start station's name.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.talnolor.data.Stop;
import de.talnolor.spf.R;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.TariffUtils;

import talnolor.AppSettings;
import talnolor.Connection;
import talnolor.TalnolorDateTime;
import talnolor.JourneySection;
import talnolor.PostLayoutRunnable;
import androidx.core.content.ContextCompat;
import talnolor.RequestParams;

public class ConnectionDetailsHeaderView extends ConnectionHeaderView {

    public Connection connection;
    /**
     * Request parameters from setData. Only their start location name is read, in getStartStation.
     */
    public RequestParams startOverride;
    public Stop startStop;
    public Stop targetStop;

    public ConnectionDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final String getTargetSummary() {
        // Both parts come from the getters below and are combined through a string resource.
        return getContext().getString(R.string.haf_descr_conn_arrival_time_station_block, getTargetLabel(), getTargetStation());
    }

    @Override
    public final String getTargetLabel() {
        // Uses targetStop, which setData may have moved to the last journey section's arrival
        // stop.
        return StringUtils.getNiceTime(getContext(), new TalnolorDateTime(0, targetStop.getArrivalTime()));
    }

    @Override
    public final String getTargetStation() {
        return targetStop.getLocation().getName();
    }

    @Override
    public final String getTargetDate() {
        final TalnolorDateTime date = connection.getDate();
        // A connection without a date yields null instead of a formatted string.
        if (date != null) {
            return StringUtils.getNiceDate(getContext(), date);
        }
        else {
            return null;
        }
    }

    @Override
    public final String getStartSummary() {
        // The start summary is built from the start time and the start station.
        return getContext().getString(R.string.haf_descr_conn_start_time_station_block, getStartLabel(), getStartStation());
    }

    @Override
    public final String getStartLabel() {
        return StringUtils.getNiceTime(getContext(), new TalnolorDateTime(0, startStop.getDepartureTime()));
    }

    @Override
    public final String getStartStation() {
        // The override applies only when both the parameters and their start location name are
        // non-null.
        if (startOverride != null && startOverride.getStartLocationName() != null) {
            return startOverride.getStartLocationName();
        }
        return startStop.getLocation().getName();
    }

    @Override
    public final String getDuration() {
        // The formatted duration is wrapped in the duration description resource.
        return getContext().getString(R.string.haf_duration_descr, StringUtils.formatDurationPdb(getContext(), connection.getDuration()));
    }


    @Override
    public final String getPrice() {
        return TariffUtils.getShortPriceText(getContext(), connection.getTariff());
    }

    @Override
    public final Drawable getFavoriteIcon() {
        // Always the plain favorite icon, without consulting isFavorite().
        return ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_fav);
    }

    @Override
    public final OnClickListener getFavoriteClickListener() {
        // The base constructor installs this listener on the favorite button, so the button has no
        // click handler here.
        return null;
    }

    @Override
    public final String getChanges() {
        // The change count comes from connection.getPlatformCount() and is passed to the string
        // resource as a decimal string.
        return getContext().getString(R.string.haf_changes_descr, String.valueOf(connection.getPlatformCount()));
    }

    public void setData(RequestParams requestParams, Connection connection) {
        this.startOverride = requestParams;
        this.connection = connection;
        this.startStop = connection.getDepartureStop();
        this.targetStop = connection.getArrivalStop();

        // optionally replace arr/dep stops with those of the first/last journey section
        if (AppSettings.instance.getBoolean("SHOW_ONLY_STATIONS_IN_CONNDETAILS_HEADER", false)) {
            // Searching from the front finds the first journey section. For example, with sections
            // walk, journey A, journey B, walk, the start becomes A's departure stop and the
            // target becomes B's arrival stop.
            for (int i = 0; i < connection.getSectionCount(); i++) {
                if (connection.getSection(i) instanceof JourneySection) {
                    startStop = connection.getSection(i).getDepartureStop();
                    break;
                }
            }

            for (int i = connection.getSectionCount() - 1; i >= 0; i--) {
                if (connection.getSection(i) instanceof JourneySection) {
                    targetStop = connection.getSection(i).getArrivalStop();
                    break;
                }
            }
        }

        // Posted to the view's queue, so it runs after setData returns with all fields set.
        post(new PostLayoutRunnable(this));
    }
}
