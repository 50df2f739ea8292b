package talnolor

/**
 * Named string maps that outlive the app: each map is kept in the shared preferences of its name.
 * The names of the maps opened are recorded, so [clearAllMaps] also clears those of earlier runs.
 */
object MapStorage {

    private val maps = HashMap<String, StoredMap>()

    @JvmStatic
    @Synchronized
    fun getMap(name: String): StoredMap = maps.getOrPut(name) {
        val names = LocationConverter.openPrefsStorage("mapstorage")
        names.putString(name, "")
        StoredMap(LocationConverter.openPrefsStorage(name))
    }

    /** Empties every map. */
    @JvmStatic
    @Synchronized
    fun clearAllMaps() {
        for (name in LocationConverter.openPrefsStorage("mapstorage").keys) {
            getMap(name).store.clearAll()
        }
    }

    class StoredMap(val store: KeyValueStore) {
        /** The value of key, or null when none is stored. */
        operator fun get(key: String): String? = store.getString(key)

        fun put(key: String, value: String?) {
            store.putString(key, value)
        }
    }
}
