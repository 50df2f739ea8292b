/*
 * Lets kotlinx.serialization encode a ByteArray as a list of single byte elements. The
 * primitive-array base class drives the collection, and this object supplies per-byte reading and
 * writing and a builder that wraps an existing array.
 */
package talnolor

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.ByteArrayBuilder
import kotlinx.serialization.internal.PrimitiveArraySerializer

object ByteArraySerializer : PrimitiveArraySerializer<Byte, ByteArray, ByteArrayBuilder>(Byte.serializer()) {
    override fun empty() = byteArrayOf()
    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ByteArrayBuilder,
        checkIndex: Boolean
    ) {
        // Each decoded byte is appended by growing the builder to at least one more slot and then
        // writing at the current size.
        val x = decoder.decodeByteElement(descriptor, index)
        with(builder) {
            ensureCapacity(size + 1)
            buffer[size++] = x
        }
    }

    /**
     * Writes only the first size bytes, using each byte's position as its element index.
     */
    override fun writeContent(encoder: CompositeEncoder, content: ByteArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeByteElement(descriptor, i, content[i])
        }
    }

    override fun ByteArray.toBuilder(): ByteArrayBuilder {
        return ByteArrayBuilder(this)
    }

    override fun ByteArray.collectionSize(): Int {
        return size
    }
}
