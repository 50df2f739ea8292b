/*
 * Wraps an IntArray as a read-only collection of UnsignedInt, boxing each element during iteration
 * and matching elements by their raw int value.
 */
package talnolor

class UIntArrayList(val storage: IntArray) : Collection<UnsignedInt> {
    override val size: Int get() = storage.size

    override fun contains(element: UnsignedInt) = storage.contains(element.value)

    override fun containsAll(elements: Collection<UnsignedInt>): Boolean
            = (elements as Collection<*>).all { it is UnsignedInt && storage.contains(it.value) }

    override fun isEmpty() = storage.isEmpty()

    override fun iterator(): Iterator<UnsignedInt> = UIntArrayIterator(storage)

    override fun equals(other: Any?): Boolean {
        if (other !is UIntArrayList)
            return false
        // compares the backing arrays by reference
        return storage == other.storage
    }

    override fun hashCode() = storage.contentHashCode()

    override fun toString() = "UIntArray(storage=${storage.contentToString()})"

    class UIntArrayIterator(val array: IntArray) : Iterator<UnsignedInt> {
        var index = 0

        override fun hasNext() = index < array.size

        override fun next(): UnsignedInt {
            if (index >= array.size)
                throw NoSuchElementException("$index")
            // The index advances only after the element is built, and reading past the end throws
            // NoSuchElementException carrying the failing index.
            return UnsignedInt(array[index]).also { index++ }
        }
    }
}
