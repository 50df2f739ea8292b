/*
 * Wraps a growable long array for ArraySerializerHelper and returns a copy trimmed to size as a
 * ULongArrayCollection.
 */
package talnolor

class LongList(private var storage: LongArray) : ArraySerializerHelper() {
    var size = storage.size

    override fun setIndex(index: Int) {
        if (storage.size < index) {
            val newSize = storage.size * 2
            // Grows to at least double the capacity: with 10 slots, index 25 gives 25 slots and
            // index 12 gives 20.
            storage = storage.copyOf(if (index < newSize) newSize else index)
        }
    }

    override fun getIndex(): Int {
        return size
    }

    override fun getBuffer(): Any {
        return ULongArrayCollection(storage.copyOf(size))
    }

    init {
        setIndex(10)
    }
}
