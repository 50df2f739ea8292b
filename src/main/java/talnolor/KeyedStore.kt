package talnolor

/**
 * This is a very simple implementation of a keyed store, which provides a type-safe way of getting the requested value.
 * Note that the key holds information about the expected type to be returned by the store.
 */
abstract class KeyedStore {

    /**
     * Returns null when the store has no value for the key.
     */
    abstract operator fun <T> get(key: StoreKey<T>): T?

    /**
     * This interface holds a single type argument and is required for the keyed store.
     */
    interface StoreKey<T>

    /**
     * A store that holds no values, just returns always exactly null.
     */
    class EmptyStore : KeyedStore() {
        // Returns null for every key.
        override fun <T> get(key: StoreKey<T>): T? = null

        companion object {
            /**
             * Returns a singleton instance of the [EmptyStore]
             */
            val instance = EmptyStore()
        }
    }



    /**
     * Map holding the values of the store.
     * It is important to note, that the key of the map also carries type information about the type of value held
     */
    val cache = mutableMapOf<StoreKey<*>, Any>()

}
