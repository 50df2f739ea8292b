/*
 * Collects floats in a growable array whose logical length is size.
 */
package talnolor

import java.util.Arrays
import kotlin.math.max

class FloatArrayBuilder(bufferWithData: FloatArray) : ArraySerializerHelper<FloatArray>() {
    var data: FloatArray = bufferWithData
    var size: Int = bufferWithData.size

    override val buffer: FloatArray
        get() {
            // Copies only the first size elements, so spare capacity stays hidden.
            return Arrays.copyOf(data, size)
        }
    override var index: Int
        get() {
            return size
        }
        set(value) {
            // only grows the storage so that it holds at least value elements
            if (this.data.size < value) {
                // Doubling keeps growth cheap: capacity 10 with a request for 11 becomes 20.
                data = this.data.copyOf(max(this.data.size * 2, value))
            }
        }

    init {
        // Reserves room for at least 10 elements; size keeps the initial array length.
        index = 10
    }
}
