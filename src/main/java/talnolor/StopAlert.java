package talnolor;

import android.content.Context;

import de.talnolor.data.Stop;
import de.talnolor.spf.R;

import java.util.Locale;

/**
 * One alarm at a stop of a connection: the departure or arrival of a section, some minutes before the
 * event. {@link AlertManager} schedules it and {@link StopAlertHelper} cancels it; its key (equal to
 * its id) holds every field, "#=#"-separated, so an alert can be rebuilt from the key alone:
 * text, long text, event time, departure, section index, snoozeable, lead minutes, reconstruct
 * connection, real time, reconstruction key, alert type, connection checksum (title).
 */
public final class StopAlert {
    public static final String SEPARATOR = "#=#";

    public final String text;
    public final String longText;
    public final TalnolorDateTime eventTime;
    public final boolean isDeparture;
    public final int sectionIndex;
    public final boolean snoozeable;
    public final int leadMinutes;
    public final boolean reconstructConnection;
    public final boolean useRealTime;
    public final String reconstructionKey;
    public final ConnectionAlert.AlertType alertType;
    public final String connectionChecksum;

    /**
     * The alert for the departure (or arrival) of the section at sectionIndex. Real-time alerts
     * reconstruct the connection when they fire, to compare the times; the first alert of a connection
     * can be snoozed.
     */
    public StopAlert(Context context, Connection connection, int sectionIndex, boolean departure, int leadMinutes,
                     boolean alarmSound, boolean alarmVibrate, boolean useRealTime, boolean firstAlert,
                     boolean lastJourney, ConnectionAlert.AlertType type) {
        ConnectionSection section = connection.getSection(sectionIndex);
        this.eventTime = computeEventTime(connection, section, departure, useRealTime);
        this.isDeparture = departure;
        this.sectionIndex = sectionIndex;
        this.snoozeable = firstAlert;
        this.leadMinutes = leadMinutes;
        this.reconstructConnection = useRealTime;
        this.useRealTime = useRealTime;
        this.reconstructionKey = connection.getReconstructionKey();
        this.alertType = type;
        this.connectionChecksum = connection.getTitle();
        Stop stop = departure ? section.getDepartureStop() : section.getArrivalStop();
        String stopName = stop != null && stop.getLocation() != null ? stop.getLocation().getName() : "";
        this.text = context.getString(departure ? R.string.haf_stop_alert_departure : R.string.haf_stop_alert_arrival,
                section.getName(), eventTime.formatHourMinute(), stopName);
        this.longText = context.getString(R.string.haf_stop_alert_long, text, leadMinutes);
    }

    /** The alert rebuilt from its key ({@link #getKey()}). */
    public StopAlert(String key) {
        String[] fields = key.split(SEPARATOR, -1);
        this.text = fields[0];
        this.longText = fields[1];
        this.eventTime = TalnolorDateTime.Parser.INSTANCE.parse(fields[2]);
        this.isDeparture = "1".equals(fields[3]);
        this.sectionIndex = Integer.parseInt(fields[4]);
        this.snoozeable = "1".equals(fields[5]);
        this.leadMinutes = Integer.parseInt(fields[6]);
        this.reconstructConnection = "1".equals(fields[7]);
        this.useRealTime = "1".equals(fields[8]);
        this.reconstructionKey = fields[9].isEmpty() ? null : fields[9];
        this.alertType = ConnectionAlert.AlertType.valueOf(fields[10]);
        this.connectionChecksum = fields[11];
    }

    /**
     * The time of the departure (or arrival) at the section's stop on the connection's date; the
     * real-time one when asked for and known.
     */
    public static TalnolorDateTime computeEventTime(Connection connection, ConnectionSection section, boolean departure, boolean useRealTime) {
        Stop stop = departure ? section.getDepartureStop() : section.getArrivalStop();
        int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int realTime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        if (useRealTime && realTime >= 0) {
            time = realTime;
        }
        return connection.getDate().copyWithTime(time);
    }

    public String getKey() {
        return text + SEPARATOR + longText + SEPARATOR
                + eventTime.formatString("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT) + SEPARATOR
                + (isDeparture ? "1" : "0") + SEPARATOR + sectionIndex + SEPARATOR
                + (snoozeable ? "1" : "0") + SEPARATOR + leadMinutes + SEPARATOR
                + (reconstructConnection ? "1" : "0") + SEPARATOR + (useRealTime ? "1" : "0") + SEPARATOR
                + (reconstructionKey != null ? reconstructionKey : "") + SEPARATOR
                + alertType.name() + SEPARATOR + connectionChecksum;
    }

    /** Same as {@link #getKey()}. */
    public String getId() {
        return getKey();
    }
}
