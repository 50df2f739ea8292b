/*
 * Persists SmartLocation history items as JSON strings in the prefs storage "smartLocations",
 * keyed by item key. Construction first migrates older data: each legacy item is re-saved with its
 * favorite flag and MRU timestamp before the legacy store is cleared, and each TakeMeThere
 * location is saved as a favorite, then deleted and tracked. Reads decode through
 * SerializableHistoryItem. storeItem queues writes on HistoryStorageThread, while saveItem writes
 * synchronously.
 */
package de.talnolor.data.history

import de.talnolor.tracking.Webbug
import de.talnolor.utils.DateTimeUtils
import talnolor.LocationConverter
import talnolor.SearchHistoryItem
import talnolor.TakeMeThereManager
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SmartLocationHistoryStore : HistoryStore<SmartLocation> {

    private val storage = LocationConverter.openPrefsStorage("smartLocations")

    init {
        // Import from legacy history store
        LegacyLocationHistoryStore().apply {
            if (!isEmpty) {
                keys.forEach { legacyKey ->
                    loadItem(legacyKey)?.let {
                        saveItem(MutableHistoryItem(it.key, SmartLocation(it.data))
                            .setFavorite(it.isFavorite)
                            .setMruTimestamp(it.mruTimestamp))
                    }
                }
                clear()
            }
        }

        // Import from TakeMeThere store
        val takeMeThereManager = TakeMeThereManager()
        @Suppress("UNCHECKED_CAST")
        val locations = takeMeThereManager.getLocations() as List<SearchHistoryItem>
        // The loop iterates over a copy because entries are deleted from the manager inside it.
        for (location in locations.toList()) {
            val key = location.location.historyKey
            // An entry already stored under this key is overwritten but keeps its MRU timestamp;
            // without one, the current time is used.
            val existingItem = loadItem(key)
            saveItem(MutableHistoryItem(key, SmartLocation(
                location.location,
                location.title,
                location.subtitle,
                location.image,
                location.label,
                location.flags.toLong()
            )).setFavorite(true)
                .setMruTimestamp(existingItem?.mruTimestamp ?: DateTimeUtils.currentTimeMillis))

            // Deleting after saving means a later construction finds nothing left to import.
            takeMeThereManager.delete(location)
            Webbug.trackEvent("takemethere-deleted")
        }
    }

    override fun getKeys(): MutableIterable<String> = storage.getKeys()

    override fun loadItem(key: String): HistoryItem<SmartLocation>? =
        storage.getString(key)?.let {
            // Unparseable JSON gives null instead of throwing, so a corrupt entry reads as absent.
            try {
                Json.decodeFromString<SerializableHistoryItem>(it)
            } catch (e: Exception) {
                null
            }?.toItem()
        }

    override fun storeItem(item: HistoryItem<SmartLocation>) {
        HistoryStorageThread.storeHistory {
            saveItem(item)
        }
    }

    override fun deleteItem(key: String) {
        storage.remove(key)
    }

    override fun clear() {
        storage.clearAll()
    }

    internal fun saveItem(item: HistoryItem<SmartLocation>) {
        storage.putString(item.key, Json.encodeToString(item.run { SerializableHistoryItem(this) }))
    }
}
