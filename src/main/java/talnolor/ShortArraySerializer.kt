/*
 * kotlinx.serialization serializer for ShortArray built on the primitive-array base. Decoding
 * appends each short element to a ShortArrayBuilder seeded by the base class. Encoding writes the
 * first size shorts as indexed elements, and an empty array is the default content.
 */
package talnolor


import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
object ShortArraySerializer : PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(
    ShortSerializer
) {
    override fun sizeOf(collection: ShortArray): Int = collection.size
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeShortElement(descriptor, index))
    }
    override fun toBuilder(content: ShortArray): ShortArrayBuilder = ShortArrayBuilder(content)
    override fun writeContent(encoder: CompositeEncoder, content: ShortArray, size: Int) {
        // With size 0 the range 0..-1 is empty, so nothing is written.
        for (i in 0..size - 1) encoder.encodeShortElement(descriptor, i, content[i])
    }
    override fun emptyContent(): ShortArray = ShortArray(0)
}
