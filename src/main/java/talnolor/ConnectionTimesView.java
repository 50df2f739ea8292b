/*
 * Shows a connection's first departure stop and last arrival stop, narrowed to the section range
 * returned by ServiceLocator.getTrainSectionRange. When that range leaves out sections at either
 * end, the walk info views also show the time of the connection's very first departure or very
 * last arrival. bind reads the connection and request from the base class and writes everything
 * into the departure, arrival and walk info views.
 */
package talnolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.Stop;
import de.talnolor.spf.R;
import de.talnolor.utils.StringUtils;

/**
 * Shows the departure and arrival stops and times of a connection.
 */
public final class ConnectionTimesView extends BaseConnectionView {

    public ConnectionTimesView(Context app, ViewGroup parent, Connection con, ConnectionRequest req) {
        super(app, parent, con, req);
    }

    /**
     * Updates the stop and time views for the connection
     */
    @Override
    public final void bind() {
        int[] range = ServiceLocator.getTrainSectionRange(connection);

        // Without a range, the whole connection is used: with 4 sections it becomes {0, 3}, and
        // neither walk info is shown.
        if (range == null)
            range = new int[]{0, connection.getSectionCount() - 1};

        Stop st1 = connection.getSection(range[0]).getDepartureStop();
        Stop st2 = connection.getSection(range[1]).getArrivalStop();

        // For a trip-context search the departure view is INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        if (reqParams != null && reqParams.searchOnTripContext != null) {
            this.departureView.setVisibility(View.INVISIBLE);
        } else {
            this.departureView.setVisibility(View.VISIBLE);
            // In 12-hour format both time views get the am/pm minimum width.
            if (!AppSettings.instance.is24HourFormat()) {
                this.departureView.setMinWidth((int) this.context.getResources().getDimension(R.dimen.haf_time_am_pm_width));
            }
            this.departureView.setStop(st1, true);
        }

        if (!AppSettings.instance.is24HourFormat()) {
            this.arrivalView.setMinWidth((int) this.context.getResources().getDimension(R.dimen.haf_time_am_pm_width));
        }
        this.arrivalView.setStop(st2, false);

        // Update the first dep time if needed
        if (visible
                && !AppSettings.instance.getBoolean("DISABLE_CONNECTION_WALK_INFOS", false)
                && this.startWalkInfo != null
                && range[0] != 0) {
            // With 4 sections and range {1, 2}, this is section 0's departure time, before the
            // range's first section.
            int departureTime = connection.getSection(0).getDepartureStop().getDepartureTime();
            this.startWalkInfo.setText(StringUtils.getStopTime(this.context, departureTime, false));
            this.startWalkInfo.setVisibility(View.VISIBLE);
        } else if (this.startWalkInfo != null) {
            this.startWalkInfo.setVisibility(View.GONE);
        }

        // Update the last arr time if needed
        if (visible
                && !AppSettings.instance.getBoolean("DISABLE_CONNECTION_WALK_INFOS", false)
                && this.endWalkInfo != null
                && range[1] != connection.getSectionCount() - 1) {
            // In the same example, this is section 3's arrival time, after the range's last
            // section.
            int arrivalTime = connection.getSection(connection.getSectionCount() - 1).getArrivalStop().getArrivalTime();
            this.endWalkInfo.setText(StringUtils.getStopTime(this.context, arrivalTime, false));
            this.endWalkInfo.setVisibility(View.VISIBLE);
        } else if (this.endWalkInfo != null) {
            this.endWalkInfo.setVisibility(View.GONE);
        }
    }
}
