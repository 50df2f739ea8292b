/*
 * Serializes a byte-array wrapper element by element: decoding reads each element as an inline
 * byte into a growable builder, and encoding writes the stored bytes back the same way.
 */
package talnolor


import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
import kotlinx.serialization.internal.UByteArrayBuilder
internal object ByteArraySerializer2 : PrimitiveArraySerializer<UByte, UByteArrayCollection, UByteArrayBuilder>(UByteSerializer) {
    override fun collectionSize(collection: UByteArrayCollection) = collection.storage.size

    /**
     * Appends at the builder's current position after ensureCapacity, so bytes are stored in the
     * order they are decoded, and index serves only to address the descriptor.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: UByteArrayBuilder, checkIndex: Boolean) {
        val value = decoder.decodeInlineElement(descriptor, index).decodeByte()
        builder.ensureCapacity()
        builder.storage[builder.position++] = value
    }

    override fun toBuilder(collection: UByteArrayCollection) = UByteArrayBuilder(collection.storage)

    override fun emptyBuilder() = UByteArrayCollection(ByteArray(0))

    /**
     * Only indices 0 until size are written, with size supplied by the caller.
     */
    override fun writeContent(encoder: CompositeEncoder, collection: UByteArrayCollection, size: Int) {
        for (index in 0..<size) {
            encoder.encodeInlineElement(descriptor, index).encodeByte(collection.storage[index])
        }
    }
}
