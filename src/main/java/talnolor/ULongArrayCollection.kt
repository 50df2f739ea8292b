/*
 * Presents a LongArray as a read-only collection of unsigned longs over the same array, with no
 * copy made. Each element's bits are reinterpreted, so a stored -1L reads as 18446744073709551615,
 * and contains converts the other way before searching. The iterator walks the array by index and
 * throws NoSuchElementException carrying the index once it passes the end.
 */
package talnolor

import java.util.Arrays
import java.util.NoSuchElementException

@JvmInline value class ULongArrayCollection(val storage: LongArray) : Collection<ULong> {
    override val size: Int get() = storage.size

    override fun isEmpty(): Boolean = storage.isEmpty()

    override fun contains(element: ULong): Boolean = storage.contains(element.toLong())

    // Callers from Java may pass collections holding other element types
    override fun containsAll(elements: Collection<ULong>): Boolean =
        (elements as Collection<*>).all { it is ULong && storage.contains(it.toLong()) }

    override fun iterator(): Iterator<ULong> = ULongArrayIterator(storage)

    override fun toString(): String = "ULongArray(storage=" + Arrays.toString(storage) + ")"

    class ULongArrayIterator(private val array: LongArray) : Iterator<ULong> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        override fun next(): ULong {
            if (index >= array.size) {
                throw NoSuchElementException(index.toString())
            }
            return array[index++].toULong()
        }
    }
}
