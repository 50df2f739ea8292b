/*
 * Presents the entries of a ValueMap as a live set, so size, iteration, lookup and removal all
 * read or change the backing map directly, while adding is unsupported. Single and bulk removals
 * call checkIsMutable on the backing map first.
 */
package talnolor

class MapEntrySetView<K, V>(
    @JvmField val backing: ValueMap<K, V>
) : CountedAbstractSet<Map.Entry<K, V>>() {

    override val count: Int get() = backing.size
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<Map.Entry<K, V>> = ValueMap.EntryIterator(backing)

    override fun contains(element: Map.Entry<K, V>): Boolean = containsEntry(element)
    /**
     * An argument that is not a Map.Entry is rejected without touching the map.
     */
    fun containsEntry(entry: Any?): Boolean = entry is Map.Entry<*, *> && backing.containsEntry(entry)

    @Suppress("UNCHECKED_CAST")
    fun removeEntry(entry: Any?): Boolean {
        if (entry !is Map.Entry<*, *>) return false

        backing.checkIsMutable()
        val index = backing.findKeyIndex(entry.key as K)
        // An entry is removed only when its key is found and the stored value equals the entry's
        // value. For example, removing (a, 2) while a maps to 1 leaves the map unchanged and
        // returns false.
        if (index >= 0 && backing.valuesArray!![index] == entry.value) {
            backing.removeAt(index)
            return true
        }

        return false
    }

    override fun remove(element: Map.Entry<K, V>): Boolean = removeEntry(element)
    override fun containsAll(elements: Collection<Map.Entry<K, V>>) = backing.containsAllEntries(elements)
    override fun clear() = backing.clear()
    override fun removeAll(elements: Collection<Map.Entry<K, V>>): Boolean { backing.checkIsMutable(); return super.removeAll(elements) }
    override fun retainAll(elements: Collection<Map.Entry<K, V>>): Boolean { backing.checkIsMutable(); return super.retainAll(elements) }
    override fun add(element: Map.Entry<K, V>): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<Map.Entry<K, V>>): Boolean = throw UnsupportedOperationException()
}
