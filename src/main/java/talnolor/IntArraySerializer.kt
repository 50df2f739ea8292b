/*
 * Converts an aj3 wrapping an IntArray to and from indexed elements: k hands element i to the
 * encoder at index i, f appends each decoded element to a bj3 builder, and j yields an empty
 * array.
 */
package talnolor

object IntArraySerializer : zb2<zi3, aj3, bj3>(dj3.a) {

    override fun d(collection: aj3) = collection.e.size

    override fun f(decoder: gm, index: Int, builder: bj3, checkIndex: Boolean) {
        val element = decoder.z(b, index).m()
        // makes room for one more element before appending it
        xb2.c(builder)
        builder.a[builder.b++] = element
    }

    override fun g(collection: aj3) = bj3(collection.e)

    override fun j() = aj3(IntArray(0))

    override fun k(encoder: hm, value: aj3, size: Int) {
        for (index in 0 until size) encoder.h(b, index).x(value.e[index])
    }

}
