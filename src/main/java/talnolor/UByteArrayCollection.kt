/*
 * Presents a ByteArray as a read-only collection of UnsignedByte without copying it, wrapping each
 * element only when it is read. Membership checks compare raw byte values, and iteration walks the
 * array from index 0.
 */
package talnolor

@JvmInline
value class UByteArrayCollection(val storage: ByteArray) : Collection<UnsignedByte> {

    // Size is constant.
    override val size: Int get() = storage.size
    override fun contains(element: UnsignedByte): Boolean {
        return storage.any { it == element.data }
    }

    override fun containsAll(elements: Collection<UnsignedByte>): Boolean {
        // Any element that is not an UnsignedByte makes the result false. An empty argument gives
        // true.
        return (elements as Collection<*>).all { it is UnsignedByte && storage.contains(it.data) }
    }

    override fun isEmpty(): Boolean = storage.size == 0

    override fun iterator(): Iterator<UnsignedByte> = UByteArrayIterator(storage)

    override fun toString(): String = "UByteArray(storage=" + storage.contentToString() + ")"

    class UByteArrayIterator(private val array: ByteArray) : Iterator<UnsignedByte> {
        private var index = 0
        override fun hasNext() = index < array.size
        /**
         * Reading past the end throws NoSuchElementException, with the failing index as its
         * message.
         */
        override fun next() = if (index < array.size) UnsignedByte(array[index++]) else throw NoSuchElementException(index.toString())
    }
}
