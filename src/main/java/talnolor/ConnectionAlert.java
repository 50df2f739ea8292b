package talnolor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The alert settings of one connection as {@link AlertManager} schedules them: which stops of the
 * connection are alerted (departure, changes, arrival, the start of a walk) and how many minutes
 * before, with sound and vibration, and whether a check-out reminder comes before the arrival.
 * {@link AlertStore} keeps the settings under the connection's title.
 */
public final class ConnectionAlert {

    /** Whether the user set the alert (CONNECTION_REMINDER) or it came with an active connection. */
    public enum AlertType {
        CONNECTION_REMINDER,
        ACTIVE_CONNECTION_ALERT
    }

    public final Connection connection;
    public AlertType type;

    public boolean departureAlert;
    public int departureLeadMinutes;
    public boolean departureRealTime;

    public boolean changeDepartureAlert;
    public int changeDepartureLeadMinutes;
    public boolean changeArrivalAlert;
    public int changeArrivalLeadMinutes;
    public boolean changeRealTime;

    public boolean arrivalAlert;
    public int arrivalLeadMinutes;
    public boolean arrivalRealTime;

    /** Alerts the start of a walk that opens the connection. */
    public boolean walkStartAlert;

    /** With a cancelled stop in the connection no alert is scheduled. */
    public boolean skipCanceled;

    public boolean alarmSound;
    public boolean alarmVibrate;

    public boolean checkOutReminder;
    public int checkOutReminderMinutes;

    public ConnectionAlert(Connection connection, AlertType type) {
        this.connection = connection;
        this.type = type;
    }

    /** The settings (without the connection) as JSON text. */
    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.name());
            json.put("departureAlert", departureAlert);
            json.put("departureLeadMinutes", departureLeadMinutes);
            json.put("departureRealTime", departureRealTime);
            json.put("changeDepartureAlert", changeDepartureAlert);
            json.put("changeDepartureLeadMinutes", changeDepartureLeadMinutes);
            json.put("changeArrivalAlert", changeArrivalAlert);
            json.put("changeArrivalLeadMinutes", changeArrivalLeadMinutes);
            json.put("changeRealTime", changeRealTime);
            json.put("arrivalAlert", arrivalAlert);
            json.put("arrivalLeadMinutes", arrivalLeadMinutes);
            json.put("arrivalRealTime", arrivalRealTime);
            json.put("walkStartAlert", walkStartAlert);
            json.put("skipCanceled", skipCanceled);
            json.put("alarmSound", alarmSound);
            json.put("alarmVibrate", alarmVibrate);
            json.put("checkOutReminder", checkOutReminder);
            json.put("checkOutReminderMinutes", checkOutReminderMinutes);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The alert of the connection with the settings read from {@link #serialize()}'s text; null if unreadable. */
    public static ConnectionAlert deserialize(Connection connection, String text) {
        try {
            JSONObject json = new JSONObject(text);
            ConnectionAlert alert = new ConnectionAlert(connection, AlertType.valueOf(json.getString("type")));
            alert.departureAlert = json.optBoolean("departureAlert");
            alert.departureLeadMinutes = json.optInt("departureLeadMinutes");
            alert.departureRealTime = json.optBoolean("departureRealTime");
            alert.changeDepartureAlert = json.optBoolean("changeDepartureAlert");
            alert.changeDepartureLeadMinutes = json.optInt("changeDepartureLeadMinutes");
            alert.changeArrivalAlert = json.optBoolean("changeArrivalAlert");
            alert.changeArrivalLeadMinutes = json.optInt("changeArrivalLeadMinutes");
            alert.changeRealTime = json.optBoolean("changeRealTime");
            alert.arrivalAlert = json.optBoolean("arrivalAlert");
            alert.arrivalLeadMinutes = json.optInt("arrivalLeadMinutes");
            alert.arrivalRealTime = json.optBoolean("arrivalRealTime");
            alert.walkStartAlert = json.optBoolean("walkStartAlert");
            alert.skipCanceled = json.optBoolean("skipCanceled");
            alert.alarmSound = json.optBoolean("alarmSound");
            alert.alarmVibrate = json.optBoolean("alarmVibrate");
            alert.checkOutReminder = json.optBoolean("checkOutReminder");
            alert.checkOutReminderMinutes = json.optInt("checkOutReminderMinutes");
            return alert;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
