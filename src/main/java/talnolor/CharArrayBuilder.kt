/*
 * Holds a growable char buffer whose logical length starts at the given array's full size.
 */
package talnolor

import kotlin.math.max

public class CharArrayBuilder(bufferWithData: CharArray) : ArraySerializerHelper<CharArray>() {
    var buffer: CharArray = bufferWithData
    var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun copyOfData(): CharArray = buffer.copyOf(size)

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Growth at least doubles: a 4-char buffer asked for 6 grows to 8, and asked for 10
            // grows to 10.
            buffer = buffer.copyOf(max(capacity, buffer.size * 2))
        }
    }

    override fun length(): Int = size
}
