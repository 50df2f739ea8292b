/*
 * Caches values per key in a map that is never mutated once published, so `get` reads without
 * locking. `getOrPut` builds an extended copy and retries until its compare-and-set swaps that
 * copy in.
 */
package talnolor

import java.util.HashMap
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicMapCache<K : Any, V> {
    init {
        SharedState.ensureInitialized()
    }

    /**
     * Typed `Any?` because the updater is created for `Any::class.java`. The field must stay
     * volatile for `AtomicReferenceFieldUpdater` to accept it.
     */
    @Volatile
    private var current: Any? = DefaultMap.INSTANCE

    // Copy-on-write: the map is copied, extended and swapped in atomically
    fun getOrPut(key: K, producer: (K) -> V): V {
        // If another thread swapped the map first, the compare-and-set fails and the loop rereads,
        // so `producer` may run more than once for one key.
        while (true) {
            val current = current as Map<K, V>
            val cached = current[key]
            // A stored null value counts as missing, so `producer` runs again for that key.
            if (cached != null) return cached
            val copy = HashMap<K, V>(current)
            val value = producer(key)
            copy.put(key, value)
            if (CURRENT_UPDATER.compareAndSet(this, current, copy)) return value
        }
    }

    fun get(key: K) : V? {
        val current = this.current as Map<K, V>
        return current[key]
    }

    companion object {
        @JvmField
        val CURRENT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            AtomicMapCache::class.java,
            Any::class.java,
            "current"
        )
    }
}
