/*
 * Wraps a non-null serializer to handle nullable values: a present value is preceded by a not-null
 * mark, and null is written as a null marker.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NullableSerializer<T : Any>(val valueSerializer: KSerializer<T>) : KSerializer<T?> {

    override val descriptor: SerialDescriptor = NullableDescriptor(valueSerializer.descriptor)

    override fun deserialize(decoder: Decoder): T? {
        // Reads the mark first; only when it signals a value is the wrapped serializer used.
        return if (decoder.decodeNotNullMark()) decoder.decodeSerializableValue(valueSerializer) else decoder.decodeNull()
    }

    override fun serialize(encoder: Encoder, value: T?) {
        if (value != null) {
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(valueSerializer, value)
        } else {
            encoder.encodeNull()
        }
    }

    /**
     * Two wrappers are equal when they are the same class and wrap equal serializers, matching
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as NullableSerializer<*>

        return valueSerializer == other.valueSerializer
    }

    override fun hashCode(): Int = valueSerializer.hashCode()
}
