/*
 * Reads location history items from three key-value stores opened by name. One holds a serialized
 * location per key, one an optional timestamp per key, and the mere presence of a key in the third
 * marks a favorite. Storing and deleting single items do nothing here, so this store can only be
 * read, or wiped as a whole through clear.
 */
package de.talnolor.data.history;

import de.talnolor.data.Location;

import talnolor.LocationConverter;
import talnolor.KeyValueStore;
class LegacyLocationHistoryStore implements HistoryStore<Location> {

    public final KeyValueStore stationListStorage;
    public final KeyValueStore stationTimeStorage;
    public final KeyValueStore mapStorage;

    public LegacyLocationHistoryStore() {
        mapStorage = LocationConverter.openPrefsStorage("mapStorage");
        stationListStorage = LocationConverter.openPrefsStorage("bhflist");
        stationTimeStorage = LocationConverter.openPrefsStorage("bhftime");
    }

    @Override
    public void clear() {
        stationListStorage.clearAll();
        stationTimeStorage.clearAll();
        mapStorage.clearAll();
    }

    @Override
    public Iterable<String> getKeys() {
        return stationListStorage.getKeys();
    }

    public boolean isEmpty() {
        return stationListStorage.prefs.getAll().size() - 1 == 0;
    }

    @Override
    public HistoryItem<Location> loadItem(String key) {
        String s = stationListStorage.getString(key);
        if (s == null) {
            return null;
        }
        Location loc = Location.deserialize(s);

        // Stays 0 when no timestamp is stored or the stored text is not a valid long, so a bad
        // timestamp never prevents loading.
        long time = 0;
        if (stationTimeStorage.contains(key)) {
            try {
                time = Long.parseLong(stationTimeStorage.getString(key));
            } catch (NumberFormatException ignored) {
            }
        }

        // The favorite flag is not read as a value: any entry under the same key in the map store
        // counts as favorite.
        boolean fav = mapStorage.contains(key);

        return new MutableHistoryItem<>(key, loc)
                .setMruTimestamp(time)
                .setFavorite(fav);
    }

    /**
     * Writes are ignored, so a repository built on this store keeps put, markAsFavorite or
     * rekeying changes only in memory, and reload brings back the stored state.
     */
    @Override
    public void storeItem(HistoryItem<Location> item) {
        // NOOP
    }

    @Override
    public void deleteItem(String key) {
        // NOOP
    }
}
