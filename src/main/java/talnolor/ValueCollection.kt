/*
 * Presents the values of a MapBuilder as a live mutable collection: size, lookup, iteration, clear
 * and removal act on the backing map, while add and addAll always throw
 * UnsupportedOperationException.
 */
package talnolor


import kotlin.collections.builders.MapBuilder
class ValueCollection<V> : AbstractMutableCollection<V> {
    val backing: MapBuilder<*, V>

    constructor(backing: MapBuilder<*, V>) : super() {
        this.backing = backing
    }

    override fun iterator(): MutableIterator<V> = MapBuilder.ValuesIterator(backing)

    override val size: Int
        get() = backing.size

    override fun add(element: V): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun contains(element: V): Boolean = backing.containsValue(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun remove(element: V): Boolean {
        // Mutability is checked before the search, so the check happens even when no element
        // matches.
        backing.checkMutable()
        var i = backing.length
        // Scans slots from the last index down, considering only slots whose presence entry is
        // non-negative; the first match, at the highest index, is removed and the rest stay.
        while (--i >= 0) {
            if (backing.presenceArray[i] >= 0 && backing.valuesArray!![i] == element) {
                backing.removeEntryAt(i)
                return true
            }
        }
        return false
    }

    override fun removeAll(elements: Collection<V>): Boolean {
        // Checked before the inherited loop, so it applies even when elements is empty.
        backing.checkMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        // Same up-front check as removeAll before the inherited retain loop runs.
        backing.checkMutable()
        return super.retainAll(elements)
    }
}
