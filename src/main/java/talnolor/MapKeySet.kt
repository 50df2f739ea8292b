/*
 * Exposes the keys of a MutableKeyMap as a mutable set, storing Unit as every value, so that size,
 * membership and iteration all come straight from the map.
 */
package talnolor

class MapKeySet : MutableSet<Any> {
    @JvmField
    val map = MutableKeyMap<Any, Unit>()

    override val size: Int
        get() = map.size

    override fun add(element: Any): Boolean {
        // The check makes add return false for an element that is already present, as the Set
        // contract requires.
        if (map.containsKey(element)) return false
        map[element] = Unit
        return true
    }

    override fun addAll(elements: Collection<Any>): Boolean {
        var changed = false
        for (element in elements) {
            // The result is true if at least one element was new. A duplicate inside elements is
            // only added once.
            if (add(element)) changed = true
        }
        return changed
    }

    override fun clear() {
        map.clear()
    }

    override fun contains(element: Any): Boolean {
        return map.containsKey(element)
    }

    override fun containsAll(elements: Collection<Any>): Boolean {
        return map.keys.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun iterator(): MutableIterator<Any> {
        return map.keys.iterator()
    }

    override fun remove(element: Any): Boolean {
        return map.remove(element) != null
    }

    override fun removeAll(elements: Collection<Any>): Boolean {
        var changed = false
        for (element in elements) {
            if (remove(element)) changed = true
        }
        return changed
    }

    override fun retainAll(elements: Collection<Any>): Boolean {
        // The difference is built as a separate collection first, so nothing is removed while
        // iterating the map's key view. For example, keys {a,b,c} retaining {b} removes a and c.
        return removeAll(map.keys - elements)
    }
}
