/*
 * Serializes DoubleArray values: serializeContent writes the first size entries in order, and f
 * reads one double and appends it to the builder. j supplies an empty array.
 */
package talnolor

object c30 : zb2<Double, DoubleArray, a30>(e30) {

    override fun DoubleArray.d(): Int {
        return size
    }

    override fun f(decoder: gm, index: Int, builder: a30, checkIndex: Boolean) {
        val p = decoder.readDouble(b, index)
        ArraySerializerHelper.increment(builder)
        // Stores at the builder's running position rather than at the index argument, so
        // successive calls fill consecutive slots.
        val i: Int = builder.getIndex()
        builder.setIndex(i + 1)
        builder.a[i] = p
    }

    override fun DoubleArray.g(): a30 {
        return a30(this)
    }

    override fun serializeContent(encoder: hm, content: DoubleArray, size: Int) {
        var i: Int
        i = 0
        while (i < size) {
            encoder.v(b, i, content[i])
            ++i
        }
    }

    override fun j(): DoubleArray {
        return DoubleArray(0)
    }
}
