/*
 * Serializer for LongArrayWrapper that encodes the wrapped storage array as a list of long
 * elements.
 */
package talnolor


import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
public object LongArraySerializer2 :
    PrimitiveArraySerializer<Long, LongArrayWrapper, LongArrayWrapperBuilder>(LongElementSerializer.INSTANCE) {
    override fun collectionSize(content: Any): Int {
        val array = content as LongArrayWrapper
        return array.storage.size
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builderObject: Any?,
        checkIndex: Boolean
    ) {
        val builder = builderObject as LongArrayWrapperBuilder
        // Decodes the element at index as an inline long.
        val value = decoder.decodeInlineElement(descriptor, index).decodeLong()
        // The buffer is grown before writing, so the write at position stays in range; position
        // then moves to the next slot.
        ArrayBuilderBase.ensureCapacity(builder)
        builder.buffer[builder.position] = value
        builder.position++
    }

    override fun toBuilder(content: Any): Any {
        val array = content as LongArrayWrapper
        return LongArrayWrapperBuilder(array.storage)
    }

    /**
     * A zero-length storage array represents empty content.
     */
    override fun empty(): Any {
        val storage = LongArray(0)
        return LongArrayWrapper(storage)
    }

    override fun writeContent(
        encoder: CompositeEncoder,
        content: Any, size: Int
    ) {
        val array = content as LongArrayWrapper
        // Only the first size elements are written, in order.
        for (index in 0 until size) {
            encoder.encodeInlineElement(descriptor, index).encodeLong(array.storage[index])
        }
    }
}
