/*
 * Serializer for LongArray built on kotlinx.serialization's PrimitiveArraySerializer. Encoding
 * writes each of the first size entries as a long element at its index, and decoding appends each
 * decoded long to a LongArrayBuilder.
 */
package talnolor


import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
import kotlinx.serialization.internal.LongSerializer
object LongArraySerializer : PrimitiveArraySerializer<Long, LongArray, LongArrayBuilder>(LongSerializer) {
    override fun LongArray.collectionSize(): Int = size

    /**
     * checkIndex is not used; elements are appended in the order they arrive.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: LongArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeLongElement(descriptor, index))
    }

    override fun LongArray.toBuilder() = LongArrayBuilder(this)

    override fun emptyCollection() = LongArray(0)

    override fun encodeContent(encoder: CompositeEncoder, content: LongArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeLongElement(descriptor, i, content[i])
        }
    }
}
