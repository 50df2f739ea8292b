/*
 * Presents a MutableSet<From> as a MutableSet<To> without copying. Writes and lookups turn To
 * values into From with convert before reaching delegate, and reads turn them back with convertTo.
 * All state lives in delegate, so changes made through either view show in the other. Membership
 * only behaves consistently when the two functions invert each other.
 */
package talnolor

class MappedSet<From, To>(
    val delegate: MutableSet<From>,
    val convertTo: (From) -> To,
    val convert: (To) -> From,
) : MutableSet<To> {
    /**
     * Counts delegate entries, not distinct converted values.
     */
    override val size: Int get() = delegate.size

    override fun add(element: To): Boolean = delegate.add(convert(element))

    override fun addAll(elements: Collection<To>): Boolean = delegate.addAll(elements.toDelegateElements())

    override fun clear() = delegate.clear()

    override fun iterator(): MutableIterator<To> = object : MutableIterator<To> {
        private val delegateIterator = delegate.iterator()
        override fun hasNext() = delegateIterator.hasNext()

        override fun next(): To = convertTo(delegateIterator.next())

        // Removes from delegate the element last returned by next.
        override fun remove() = delegateIterator.remove()
    }

    override fun remove(element: To): Boolean = delegate.remove(convert(element))

    override fun removeAll(elements: Collection<To>): Boolean = delegate.removeAll(elements.toDelegateElements())

    override fun containsAll(elements: Collection<To>): Boolean = delegate.containsAll(elements.toDelegateElements())

    override fun contains(element: To): Boolean = delegate.contains(convert(element))

    /**
     * Converts a whole collection of outer values for the bulk operations on delegate.
     */
    fun Collection<To>.toDelegateElements(): ArrayList<From> = map(convert) as ArrayList<From>

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun retainAll(elements: Collection<To>): Boolean = delegate.retainAll(elements.toDelegateElements())

    override fun equals(other: Any?): Boolean {
        if (other !is Set<*>) {
            return false
        }
        // Checks containment in both directions on converted elements, so order and iteration type
        // do not matter.
        val items = delegate.toOuterList()
        return other.containsAll(items) && items.containsAll(other)
    }

    override fun hashCode(): Int = delegate.hashCode()

    override fun toString(): String = delegate.toOuterList().toString()

    fun MutableSet<From>.toOuterList(): ArrayList<To> = map(convertTo) as ArrayList<To>
}
