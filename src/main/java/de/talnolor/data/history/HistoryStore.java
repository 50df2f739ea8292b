package de.talnolor.data.history;

/**
 * Responsible for loading and storing HistoryItems from some persistent storage.
 */
interface HistoryStore<T> {

    /**
     * loadItem may return null for a key without stored data.
     */
    Iterable<String> getKeys();

    HistoryItem<T> loadItem(String storageKey);

    void storeItem(HistoryItem<T> item);

    void deleteItem(String storageKey);

    void clear();

}
