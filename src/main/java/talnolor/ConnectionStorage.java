/*
 * Keeps connection entries in a key-value store opened under a name, each held as one JSON text
 * with the connection, its timestamp and its request, converted to and from strings by
 * PushConverters. saveConnection writes that text under the entry's key, and loadConnectionData
 * parses it back into an entry. The key list, deletion and clearing act on the store directly.
 */
package talnolor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A named, persistent store of connections, each kept under its key with the time of its request.
 */
public class ConnectionStorage {

    /** One stored connection. */
    public static final class ConnectionEntry {
        public final String key;
        public final Connection connection;
        public final TalnolorDateTime timestamp;
        public final ConnectionRequest request;

        public ConnectionEntry(String key, Connection connection, TalnolorDateTime timestamp, ConnectionRequest request) {
            this.key = key;
            this.connection = connection;
            this.timestamp = timestamp;
            this.request = request;
        }
    }

    private final KeyValueStore store;

    public ConnectionStorage(String name) {
        this.store = LocationConverter.openPrefsStorage(name);
    }

    public List<String> getConnectionKeys() {
        // Copies the keys into a new list, so callers can change it without touching the store.
        return new ArrayList<>(store.getKeys());
    }

    public void saveConnection(ConnectionEntry entry) {
        JSONObject json = new JSONObject();
        try {
            json.put("connection", PushConverters.connectionToString(entry.connection));
            // putOpt leaves the field out when the converted value is null, so an entry without a
            // timestamp or request is stored without that field.
            json.putOpt("timestamp", PushConverters.myCalendarToTimestamp(entry.timestamp));
            json.putOpt("request", PushConverters.connectionRequestParamsToString(entry.request));
        } catch (JSONException e) {
            // Thrown before putString runs, so a failed conversion stores nothing under the key.
            throw new IllegalStateException(e);
        }
        store.putString(entry.key, json.toString());
    }

    /** The entry stored under key, or null when there is none. */
    public ConnectionEntry loadConnectionData(String key) {
        String text = store.getString(key);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Connection connection = PushConverters.connectionFromString(json.getString("connection"));
            // A missing timestamp field is passed to the converter as null.
            TalnolorDateTime timestamp = PushConverters.myCalendarFromTimestamp(json.has("timestamp") ? json.getLong("timestamp") : null);
            ConnectionRequest request = PushConverters.connectionRequestParamsFromString(json.optString("request", null));
            return new ConnectionEntry(key, connection, timestamp, request);
        } catch (JSONException e) {
            // Unparsable text or a missing connection field also gives null, the same result as an
            // empty key.
            return null;
        }
    }

    /** Removes the entry stored under key; false when there was none. */
    public boolean deleteConnection(String key) {
        // The check comes first so the result tells whether an entry existed.
        if (!store.contains(key)) {
            return false;
        }
        store.remove(key);
        return true;
    }

    public void clear() {
        store.clearAll();
    }
}
