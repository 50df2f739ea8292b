/*
 * Treats the given array as already holding its full length of data and grows its storage on
 * request. The constructor guarantees room for at least 10 bytes, and build returns a copy cut to
 * that size.
 */
package talnolor

/**
 * Implementation of an [ArraySerializerHelper] that uses a [ByteArray] builder.
 */
internal class ByteArrayBuilder(private var buffer: ByteArray) : ArraySerializerHelper<ByteArray>() {
    private var size: Int = buffer.size

    init {
        ensureCapacity(10)
    }

    override fun build(): ByteArray {
        return buffer.copyOf(size)
    }

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            val newCapacity = buffer.size * 2
            // Grows to double the current length or to the requested capacity, whichever is
            // larger: length 4 asking for 10 gets 10, asking for 6 gets 8.
            buffer = buffer.copyOf(if (capacity < newCapacity) newCapacity else capacity)
        }
    }

    override fun position(): Int {
        return size
    }
}
