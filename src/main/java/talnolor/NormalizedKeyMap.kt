/*
 * Keeps String-keyed values in an insertion-ordered LinkedHashMap keyed by dg. put, get, remove
 * and putAll pass each key through r41.l first, while containsKey wraps it in dg directly. keys
 * and entries are views built by x00 over the inner sets, and values and size come straight from
 * the inner map.
 */
package talnolor

/**
 * A [MutableMap] which normalizes String keys.
 */
class NormalizedKeyMap<Value : Any> : MutableMap<String, Value> {

    @JvmField
    val map : LinkedHashMap<dg, Value> = LinkedHashMap()

    override fun containsKey(key: String): Boolean =
            dg(key) in map

    override fun containsValue(value: Value): Boolean =
            map.containsValue(value)

    override val entries: MutableSet<MutableMap.MutableEntry<String, Value>>
        get() = x00(map.entries, yf, zf)

    /**
     * Equal only to another NormalizedKeyMap whose inner map is equal; a plain Map holding the
     * same entries is never equal.
     */
    override fun equals(other: Any?): Boolean =
            other is NormalizedKeyMap<*> && other.map.equals(map)

    override fun get(key: String): Value? =
            map.get(r41.l(key))

    override fun hashCode(): Int =
            map.hashCode()

    override fun isEmpty(): Boolean =
            map.isEmpty()

    override val keys: MutableSet<String>
        get() = x00(map.keys, ag, bg)

    override fun put(key: String, value: Value): Value? =
            map.put(r41.l(key), value)

    override fun putAll(from: Map<out String, Value>) {
        for ((key, value) in from)
            map.put(r41.l(key), value)
    }

    override fun remove(key: String): Value? =
            map.remove(r41.l(key))

    override val size: Int
        get() = map.size

    override val values: MutableCollection<Value>
        get() = map.values

    override fun clear() = map.clear()

}
