/*
 * Wraps a short array for ArraySerializerHelper and takes its contents as the starting size.
 * ensureCapacity at least doubles the backing buffer when it grows it. toArray returns a copy cut
 * to size.
 */
package talnolor

import java.util.Arrays

internal class ShortArrayBuilder(bufferWithData: ShortArray) : ArraySerializerHelper<ShortArray>() {
    private var buffer: ShortArray
    private var size: Int

    init {
        buffer = bufferWithData
        this.size = buffer.size

        ensureCapacity(10)
    }

    override fun getSize(): Int {
        return size;
    }

    override fun ensureCapacity(minCapacity: Int) {

        if (buffer.size < minCapacity) {
            val oldCapacity = buffer.size
            // Example: a 3-element buffer with minCapacity 10 doubles to 6, which is then raised
            // to 10.
            var newCapacity = oldCapacity * 2
            if (newCapacity < minCapacity) newCapacity = minCapacity
            buffer = Arrays.copyOf(buffer, newCapacity)
        }
    }

    override fun toArray(): ShortArray {
        return Arrays.copyOf(buffer, size)
    }
}
