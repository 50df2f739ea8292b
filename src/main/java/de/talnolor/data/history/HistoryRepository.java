package de.talnolor.data.history;

import androidx.lifecycle.LiveData;

import de.talnolor.data.Location;
import de.talnolor.utils.Revitalizer;

import java.util.List;
import java.util.Map;

/**
 * Items are identified by a key derived from their data, and putting data with an existing key
 * replaces that item. Only the last deleted item is kept for undo.
 */
public interface HistoryRepository<T> {

    /**
     * Adds only items whose key is not present yet, and existing items keep their state. Earlier
     * list positions end up as more recent.
     */
    void addItems(List<T> items);

    /**
     * Apply the newly revitalized locations on the stored items.
     * <p>
     * The result of {@code applyRevitalizedLocations} will decide whether the
     * item will be kept or not. A non-null result will keep the item, possibly
     * replacing it with the result.
     *
     * @param revitalizer       Revitalizer used
     * @param revitalizedLocations Map containing all locations
     * @param keepUnresolved Indicate that keep unresolved locations when revitalizing
     */
    void applyRevitalizedLocations(Revitalizer<T> revitalizer, Map<String, Location> revitalizedLocations, boolean keepUnresolved);

    /**
     * @return a live data the current result of the given item
     */
    LiveData<HistoryItem<T>> createLiveItem(T data);

    /**
     * Puts the removed item into getDeletedItem so restoreDeletedItem can undo it.
     */
    void delete(T item);

    void deleteAll();

    /**
     * Clears the deleted item, which drops the undo option.
     */
    void finallyRemoveDeletedItem();

    /**
     * Collects the locations of all items for a later applyRevitalizedLocations call.
     */
    Map<String, Location> extractLocations(Revitalizer<T> revitalizer);

    /**
     * Restores the item held in the deletedItem LiveData, unless an item with its key is present again.
     * <p>
     * This enables undo functionality for only the last item!
     */
    void restoreDeletedItem();

    /**
     * @return a LiveData where the latest deleted item can be obtained
     */
    LiveData<HistoryItem<T>> getDeletedItem();

    /**
     * @param data An item to return
     * @return The item in the history with the given data or null if it does not exist
     */
    HistoryItem<T> getItem(T data);

    /**
     * @return Items of the history in proper sorting order (empty if no items are present)
     */
    List<HistoryItem<T>> getItems();

    /**
     * @return LiveData list of items of the history in proper sorting order (empty if no items are present)
     */
    LiveData<List<HistoryItem<T>>> getLiveItems();

    /**
     * Marks an item in the history as favorite or not, and inserts it if necessary.
     *
     * @param data       item to be marked
     * @param isFavorite the new favorite state
     * @return true if the favorite flag was changed
     */
    boolean markAsFavorite(T data, boolean isFavorite);

    /**
     * Inserts an item into the history. When there is already another item, the old item will be replaced.
     * This will put the item on top of the list.
     *
     * @param location location to add
     * @return true if the item was inserted, false if insertion was denied
     */
    boolean put(T location);

    /**
     * Reloads the all items of this history.
     */
    void reload();
}
