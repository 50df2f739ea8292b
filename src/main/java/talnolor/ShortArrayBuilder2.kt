/*
 * Collects shorts in a growable backing array and builds an unsigned copy trimmed to the logical
 * size, which starts at the full length of the array passed in.
 */
package talnolor

class ShortArrayBuilder2(@JvmField var storage: ShortArray) : ArraySerializerHelper() {
    @JvmField
    var size: Int = storage.size

    init {
        ensureCapacity(10)
    }

    override fun position(): Int {
        return size
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun build(): Any {
        return storage.copyOf(size).asUShortArray()
    }

    override fun ensureCapacity(minCapacity: Int) {
        if (storage.size < minCapacity) {
            // Doubling is used unless it still falls short of the request; for example, a length
            // of 4 with minCapacity 10 doubles to 8, which is too small, so it grows to 10.
            val newSize = (storage.size * 2).takeIf { it >= minCapacity } ?: minCapacity
            // copyOf pads the new slots with zeros, and size is left unchanged, so build still
            // copies only the first size elements.
            storage = storage.copyOf(newSize)
        }
    }
}
