/*
 * Adapts an IntArray as a kotlinx.serialization primitive builder whose build result is the first
 * sizeMutable values reinterpreted as a UIntArray.
 */
package talnolor


import kotlinx.serialization.internal.PrimitiveArrayBuilder
@OptIn(ExperimentalUnsignedTypes::class)
class IntArrayBuilder(var storage: IntArray) : PrimitiveArrayBuilder<UIntArray>() {
    var sizeMutable: Int = storage.size

    /**
     * The logical size keeps the original length even when storage grows here.
     */
    init {
        ensureCapacity(10) // Make sure there is enough space
    }

    override fun build(): UIntArray = storage.copyOf(sizeMutable).asUIntArray()

    override fun ensureCapacity(requiredCapacity: Int) {
        val current = storage.size
        if (current < requiredCapacity) {
            storage = storage.copyOf(requiredCapacity.coerceAtLeast(current * 2))
        }
    }

    override val position: Int
        get() = sizeMutable
}
