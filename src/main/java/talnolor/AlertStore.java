package talnolor;

/**
 * Where {@link AlertManager} keeps the connection alerts: the connection in {@link #database} and the
 * alert settings in {@link #alertPrefs}, both under the connection's title; {@link #statePrefs} holds
 * the alerts' delivery state, cleared with them. One shared instance ({@link #instance}).
 */
public final class AlertStore {
    public static AlertStore instance;

    public final ConnectionStorage database = new ConnectionStorage("alertconnections");
    public final KeyValueStore alertPrefs = LocationConverter.openPrefsStorage("alerts");
    public final KeyValueStore statePrefs = LocationConverter.openPrefsStorage("alertstates");

    /** Whether an alert of the connection is stored. */
    public boolean contains(Connection connection) {
        return connection != null && alertPrefs.contains(connection.getTitle());
    }

    /** Whether the connection's alert has been saved (and so its alarms scheduled). */
    public boolean isScheduled(Connection connection) {
        return contains(connection);
    }

    /** Stores the alert's connection and settings under the connection's title, replacing earlier ones. */
    public void saveAlert(ConnectionAlert alert) {
        String key = alert.connection.getTitle();
        database.saveConnection(new ConnectionStorage.ConnectionEntry(key, alert.connection, new TalnolorDateTime(), null));
        alertPrefs.putString(key, alert.serialize());
    }

    /** The alert stored under the key, or null when there is none or it can't be read. */
    public ConnectionAlert loadAlert(String key) {
        String settings = alertPrefs.getString(key);
        if (settings == null) {
            return null;
        }
        ConnectionStorage.ConnectionEntry entry = database.loadConnectionData(key);
        if (entry == null || entry.connection == null) {
            return null;
        }
        return ConnectionAlert.deserialize(entry.connection, settings);
    }
}
