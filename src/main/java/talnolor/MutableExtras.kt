/*
 * A KeyedStore seeded with another store's entries and writable by key.
 */
package talnolor

class MutableExtras(initialExtras: KeyedStore = KeyedStore.Empty) : KeyedStore() {
    init {
        cache.putAll(initialExtras.cache)
    }

    override fun <T : Any> get(key: StoreKey<T>) = cache[key] as T?

    operator fun <T : Any> set(key: StoreKey<T>, value: T?) {
        cache[key] = value
    }
}
