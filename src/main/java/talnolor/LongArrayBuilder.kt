/*
 * Holds a long buffer whose given contents all count as filled; growth copies the array, and
 * toArray returns only the first count entries.
 */
package talnolor

import java.util.Arrays

class LongArrayBuilder(bufferWithData: LongArray) : ArraySerializerHelper<LongArray>() {
    var data = bufferWithData
    var count = data.size

    init {
        ensureCapacity(10)
    }

    override fun toArray(): LongArray = data.copyOf(count)
    override fun size() = count

    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            // Grows to the larger of double and requested size, so size 4 asked for 10 becomes 10.
            val newCapacity = (data.size * 2).let { if (capacity < it) it else capacity }
            data = data.copyOf(newCapacity)
        }
    }
}
