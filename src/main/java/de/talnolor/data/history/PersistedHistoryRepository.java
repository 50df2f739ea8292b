/*
 * Keeps history items in a key-to-item map in memory and mirrors each change to a HistoryStore.
 * Every mutation updates the map, calls refreshItems to publish an unmodifiable snapshot of the
 * map values both as cachedItems and through liveItems, and writes or deletes the affected key in
 * the store. Subclasses supply getKey and may override isAccepted, shouldRemove and createItem.
 * reload, which the constructor runs, loads every stored key, rekeys, trims and publishes. The
 * last deleted item is held in deletedItem so that it can be restored.
 */
package de.talnolor.data.history;

import androidx.lifecycle.LiveData;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.utils.DateTimeUtils;
import de.talnolor.utils.Revitalizer;

import androidx.lifecycle.Transformations;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.MutableLiveData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class PersistedHistoryRepository<T> implements HistoryRepository<T> {

    public final HistoryStore<T> store;

    /**
     * Values can be null for a while: loadItem may return null and applyRevitalizedLocations marks
     * dropped items with null; rekeyItems removes such entries from map and store.
     */
    public final HashMap<String, HistoryItem<T>> itemsByKey = new HashMap<>();
    public final MutableLiveData<HistoryItem<T>> deletedItem = new MutableLiveData<>();
    public final MutableLiveData<List<HistoryItem<T>>> liveItems = createLiveData();

    /**
     * Snapshot built by refreshItems, in the map's iteration order; later map changes do not show
     * in it.
     */
    public List<HistoryItem<T>> cachedItems;

    /**
     * -1 means no size limit.
     */
    public final int maxHistorySize = MainConfig.instance.getInt("MAX_HISTORY", -1);

    public PersistedHistoryRepository(HistoryStore<T> historyStore) {
        store = historyStore;
        reload();
    }

    public boolean shouldRemove(HistoryItem<T> item) {
        return false;
    }

    public boolean isAccepted(final T data) {
        return true;
    }

    public abstract String getKey(final T data);

    /**
     * Builds a new item under the key of the given data and carries over the favorite flag and MRU
     * timestamp from oldItem, so replacing an item keeps both unless the caller overwrites them.
     */
    public MutableHistoryItem<T> createItem(final T data, final HistoryItem<T> oldItem) {
        MutableHistoryItem<T> item = new MutableHistoryItem<>(getKey(data), data);

        if (oldItem != null) {
            item
                    .setFavorite(oldItem.isFavorite())
                    .setMruTimestamp(oldItem.getMruTimestamp());
        }

        return item;
    }

    /**
     * Regenerates and updates all item's keys that need regeneration.
     */
    public final void rekeyItems() {
        // Iterates over a copy because the loop both adds and removes map keys.
        for (String oldKey : new HashSet<>(itemsByKey.keySet())) {
            HistoryItem<T> item = itemsByKey.get(oldKey);
            // Null entries are dropped from memory and from the store.
            if (item == null) {
                itemsByKey.remove(oldKey);
                store.deleteItem(oldKey);
                continue;
            }

            final String newKey = getKey(item.getData());
            // When the data now yields another key, the item is rebuilt under the new key, stored,
            // and the old key deleted; if the new key already belongs to another entry, that entry
            // is replaced.
            if (!oldKey.equals(newKey)) {
                MutableHistoryItem<T> item2 = createItem(item.getData(), item);
                itemsByKey.put(item2.getKey(), item2);
                store.storeItem(item2);
                itemsByKey.remove(oldKey);
                store.deleteItem(oldKey);
            }
        }
    }

    @Override
    public synchronized void addItems(List<T> items) {
        // Walks the list backwards, giving new items MRU timestamps 0, 1, 2 and so on, so earlier
        // list entries get higher values: for new items [a, b, c], c gets 0, b 1 and a 2. Keys
        // already present are skipped and use no offset.
        long offset = 0L;
        for (int i = items.size() - 1; i >= 0; i--) {
            T data = items.get(i);
            if (isAccepted(data)) {
                String key = getKey(data);
                if (!itemsByKey.containsKey(key)) {
                    MutableHistoryItem<T> item = createItem(data, null);
                    item.setMruTimestamp(offset++);
                    itemsByKey.put(item.getKey(), item);
                    store.storeItem(item);
                }
            }
        }
        // Publishes only if at least one item was added.
        if (offset > 0) {
            refreshItems();
        }
    }

    @Override
    public synchronized void applyRevitalizedLocations(Revitalizer<T> revitalizer, Map<String, Location> revitalizedLocations, boolean keepUnresolved) {
        // An empty map cannot change any item, so rekeying and publishing are skipped as well.
        if (revitalizedLocations.size() == 0) {
            return;
        }

        for (HistoryItem<T> oldItem : getItems()) {
            T data = revitalizer.applyRevitalizedLocations(oldItem.getData(), revitalizedLocations, keepUnresolved);
            // Dropped items are set to null rather than removed; rekeyItems then deletes them from
            // map and store. Iterating the cached snapshot lets the map change during the loop.
            if (data == null || !isAccepted(data)) {
                itemsByKey.put(oldItem.getKey(), null);
            } else if (data != oldItem.getData()) {
                MutableHistoryItem<T> newItem = createItem(data, oldItem);
                itemsByKey.put(oldItem.getKey(), newItem);
                store.storeItem(newItem);
            }
        }
        // Revitalized data may give a different key, so keys are regenerated before the snapshot
        // is published.
        rekeyItems();
        refreshItems();
    }

    /**
     * First drops every item shouldRemove flags. Then, over the limit, sorts keys with null items
     * last and keeps the first maxHistorySize non-favorite items in comparator order, deleting
     * later ones. Favorites neither count nor get deleted: with limit 2, non-favorites A, B, C in
     * that order and a favorite F, only C is removed, leaving three items.
     */
    public final void trimItems() {
        // remove outdated items
        ArrayList<String> keys = new ArrayList<>(itemsByKey.keySet());
        for (String key : keys) {
            if (shouldRemove(itemsByKey.get(key))) {
                itemsByKey.remove(key);
                store.deleteItem(key);
            }
        }

        // -1 is checked second: size <= -1 is never true, so the second test ends the method for
        // an unlimited history.
        if (itemsByKey.size() <= maxHistorySize || maxHistorySize == -1) {
            // no need to cut history size
            return;
        }

        // remove oldest entries
        final HistoryItemComparator<T> comparator = new HistoryItemComparator<>();
        Collections.sort(keys, (key1, key2) -> {
            HistoryItem<T> i1 = itemsByKey.get(key1);
            HistoryItem<T> i2 = itemsByKey.get(key2);

            if (i1 == null && i2 == null) {
                return 0;
            } else if (i1 == null) {
                return 1;
            } else if (i2 == null) {
                return -1;
            } else {
                return comparator.compare(i1, i2);
            }
        });
        int size = 0;
        for (int i = 0; i < keys.size(); i++) {
            HistoryItem<T> item = itemsByKey.get(keys.get(i));
            if (item != null && !item.isFavorite()) {
                if (size == maxHistorySize) {
                    itemsByKey.remove(keys.get(i));
                    store.deleteItem(keys.get(i));
                } else {
                    size++;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public LiveData<HistoryItem<T>> createLiveItem(final T data) {
        // Ignores the emitted list and looks the data up again by key on each emission, so the
        // result follows replacements under that key and becomes null once the item is deleted.
        return Transformations.map(liveItems, new Function1<List<HistoryItem<T>>, HistoryItem<T>>() {
            @Override
            public HistoryItem<T> invoke(List<HistoryItem<T>> items) {
                return getItem(data);
            }
        });
    }

    public MutableLiveData<List<HistoryItem<T>>> createLiveData() {
        return new MutableLiveData<>();
    }

    @Override
    public synchronized void delete(T data) {
        if (data == null) {
            return;
        }

        String key = getKey(data);
        // Posts the removed item, or null if the key is absent, replacing any earlier one; only
        // the last deletion can be restored.
        deletedItem.postValue(itemsByKey.get(key));
        itemsByKey.remove(key);
        refreshItems();
        store.deleteItem(key);
    }

    @Override
    public synchronized Map<String, Location> extractLocations(Revitalizer<T> revitalizer) {
        HashMap<String, Location> locations = new HashMap<>();
        for (HistoryItem<T> item : getItems()) {
            revitalizer.extractLocations(item.getData(), locations);
        }
        return locations;
    }

    @Override
    public synchronized void deleteAll() {
        // Relies on the store being emptied so that reload finds no keys; the held deleted item is
        // left in place.
        store.clear();
        reload();
    }

    @Override
    public synchronized void finallyRemoveDeletedItem() {
        deletedItem.postValue(null);
    }

    public final void refreshItems() {
        // Copies the values so that later map changes don't alter what was published; postValue
        // delivers to observers later, while getItems sees the new snapshot at once.
        cachedItems = Collections.unmodifiableList(new ArrayList<>(itemsByKey.values()));
        liveItems.postValue(cachedItems);
    }

    @Override
    public LiveData<HistoryItem<T>> getDeletedItem() {
        return deletedItem;
    }

    @Override
    public synchronized HistoryItem<T> getItem(T data) {
        if (data != null) {
            return itemsByKey.get(getKey(data));
        } else {
            return null;
        }
    }

    @Override
    public synchronized List<HistoryItem<T>> getItems() {
        return cachedItems;
    }

    @Override
    public LiveData<List<HistoryItem<T>>> getLiveItems() {
        return liveItems;
    }

    @Override
    public synchronized boolean markAsFavorite(T data, boolean isFavorite) {
        if (data == null) {
            return false;
        }

        final HistoryItem<T> oldItem = getItem(data);
        // Three outcomes return false: the item is absent and isFavorite is false; or the flag is
        // unchanged and the data equal. With an unchanged flag but different data, the item is
        // replaced and its timestamp refreshed, yet false is returned.
        if (oldItem == null && !isFavorite) {
            return false;
        }
        boolean favoriteChanged = oldItem == null || isFavorite != oldItem.isFavorite();
        if (!favoriteChanged && oldItem.getData().equals(data)) {
            return false;
        }

        MutableHistoryItem<T> newItem = createItem(data, oldItem);
        newItem.setFavorite(isFavorite);
        newItem.setMruTimestamp(DateTimeUtils.getCurrentTimeMillis());

        // True only if putItem accepted the item and the favorite flag really changed.
        return putItem(newItem) && favoriteChanged;
    }

    @Override
    public synchronized boolean put(T data) {
        if (data == null || !isAccepted(data)) {
            return false;
        }

        HistoryItem<T> oldItem = getItem(data);
        MutableHistoryItem<T> item = createItem(data, oldItem);
        // Always moves the item to the current time; createItem keeps its favorite flag.
        item.setMruTimestamp(DateTimeUtils.getCurrentTimeMillis());
        return putItem(item);
    }

    /**
     * Inserts and stores the item if it is accepted, without any further checks.
     */
    public final boolean putItem(HistoryItem<T> item) {
        if (!isAccepted(item.getData())) {
            return false;
        }

        itemsByKey.put(item.getKey(), item);
        refreshItems();
        store.storeItem(item);
        return true;
    }

    @Override
    public synchronized void reload() {
        // Clears only the map; deletedItem keeps its value across reloads.
        itemsByKey.clear();
        for (String key : store.getKeys()) {
            // putItem is not used here: loaded items need no refresh per item
            // and are taken without checking whether they are accepted.
            itemsByKey.put(key, store.loadItem(key));
        }

        // Stored keys may not match what getKey gives now, so rekeying runs first, then
        // shouldRemove and the size limit, then the snapshot is published.
        rekeyItems();
        trimItems();
        refreshItems();
    }

    @Override
    public synchronized void restoreDeletedItem() {
        // getValue shows only what has been delivered; a deletion whose postValue has not yet been
        // dispatched is not seen here.
        HistoryItem<T> item = deletedItem.getValue();
        if (item == null) {
            return;
        }
        String key = getKey(item.getData());
        // When the key is in use again, nothing is restored and the deleted item stays held.
        if (itemsByKey.containsKey(key)) {
            return;
        }

        // Cleared before inserting so that the same item cannot be restored twice; if putItem
        // rejects it, it is gone.
        deletedItem.postValue(null);
        putItem(item);
    }

}
