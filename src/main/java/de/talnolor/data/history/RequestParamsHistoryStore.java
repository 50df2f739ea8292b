/*
 * Persists request parameters in two key-value stores opened by name on each call: one maps the
 * history key to the serialized request, the other holds entries named by the key plus suffixes
 * such as TIMESTAMP and ISFAVORITE. storeItem and deleteItem post their work to the shared history
 * handler thread, so it runs after the call returns, in posting order; loadItem, getKeys and clear
 * run on the caller's thread. Loaded requests get their locations replaced by the matching entries
 * of the location history, so they share its current data.
 */
package de.talnolor.data.history;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import talnolor.ConnectionRequest;
import talnolor.LocationConverter;
import talnolor.KeyValueStore;
import talnolor.RequestParams;

class RequestParamsHistoryStore implements HistoryStore<RequestParams> {

    public RequestParamsHistoryStore() {}

    @Override
    public Iterable<String> getKeys() {
        KeyValueStore psReqp = LocationConverter.openPrefsStorage("favoritenlist_reqp");
        return psReqp.getKeys();
    }

    /**
     * Returns the location history's stored version of loc if one exists under its key, otherwise
     * loc itself; null stays null.
     */
    public static Location toHistoryLocation(Location loc) {
        if (loc == null) {
            return null;
        }
        HistoryItem<SmartLocation> item = History.getLocationHistoryRepository().getItem(loc);
        return item != null ? item.getData().getLocation() : loc;
    }

    @Override
    public HistoryItem<RequestParams> loadItem(String key) {
        KeyValueStore psReqp = LocationConverter.openPrefsStorage("favoritenlist_reqp");
        RequestParams reqp = RequestParams.parse(psReqp.getString(key));
        if (reqp == null) {
            return null;
        }

        // Target and vias are replaced only when start is set. The loop reads getMaxVias entries,
        // so cr.vias must be at least that long; null vias stay null.
        if (reqp.start != null) {
            reqp.start = toHistoryLocation(reqp.start);
            if (reqp instanceof ConnectionRequest) {
                ConnectionRequest cr = (ConnectionRequest) reqp;
                cr.target = toHistoryLocation(cr.target);
                for (int i = 0; i < MainConfig.instance.getMaxVias(); i++) {
                    Location loc = cr.vias[i];
                    loc = toHistoryLocation(loc);
                    cr.vias[i] = loc;
                }
            }
        }

        KeyValueStore psData = LocationConverter.openPrefsStorage("favoritenlist_data");
        // Only the exact string "1" counts as favorite; a missing entry or "0" does not.
        boolean fav = "1".equals(psData.getString(key + "ISFAVORITE"));

        long time = 0;
        if (psData.contains(key + "TIMESTAMP")) {
            // No catch here: a stored timestamp that is not a valid long throws
            // NumberFormatException out of loadItem.
            time = Long.parseLong(psData.getString(key + "TIMESTAMP"));
        }

        return new MutableHistoryItem<>(key, reqp)
                .setMruTimestamp(time)
                .setFavorite(fav);
    }

    @Override
    public void storeItem(HistoryItem<RequestParams> item) {
        // The item is captured and written later on the handler thread, serialized with mask 0.
        HistoryStorageThread.storeHistory(new Runnable() {
            @Override
            public void run() {
                KeyValueStore psReqp = LocationConverter.openPrefsStorage("favoritenlist_reqp");
                KeyValueStore psData = LocationConverter.openPrefsStorage("favoritenlist_data");

                String value = item.getData().serialize(0);
                psReqp.putString(item.getKey(), value);

                psData.putString(item.getKey() + "TIMESTAMP", String.valueOf(item.getMruTimestamp()));

                // Reads the old flag before overwriting so tracking fires only on a change: a
                // missing or "0" value becoming favorite sends the marked event, any other stored
                // value becoming non-favorite sends the unmarked event, and re-storing the same
                // state sends nothing.
                String favKey = item.getKey() + "ISFAVORITE";
                String currentFavoriteValue = psData.getString(favKey);
                if (item.isFavorite()) {
                    if (currentFavoriteValue == null || currentFavoriteValue.equals("0")) {
                        Webbug.trackEvent("favorite-connection-marked");
                    }
                    psData.putString(favKey, "1");
                } else {
                    if (currentFavoriteValue != null && !currentFavoriteValue.equals("0")) {
                        Webbug.trackEvent("favorite-connection-unmarked");
                    }
                    psData.putString(favKey, "0");
                }
            }
        });
    }

    @Override
    public void deleteItem(String key) {
        HistoryStorageThread.storeHistory(new Runnable() {
            @Override
            public void run() {
                KeyValueStore psReqp = LocationConverter.openPrefsStorage("favoritenlist_reqp");
                KeyValueStore psData = LocationConverter.openPrefsStorage("favoritenlist_data");
                psReqp.remove(key);
                psData.remove(key + "TIMESTAMP");
                // Also removes a USAGELEVEL entry, which storeItem does not write.
                psData.remove(key + "USAGELEVEL");
                psData.remove(key + "ISFAVORITE");
            }
        });
    }

    /**
     * Runs at once on the caller's thread, not through the handler thread used by storeItem and
     * deleteItem.
     */
    @Override
    public void clear() {
        KeyValueStore psReqp = LocationConverter.openPrefsStorage("favoritenlist_reqp");
        psReqp.clearAll();
        KeyValueStore psData = LocationConverter.openPrefsStorage("favoritenlist_data");
        psData.clearAll();
    }
}
