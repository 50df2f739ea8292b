/*
 * Encodes and decodes a Boolean directly through the encoder's and decoder's boolean calls,
 * described as the primitive kotlin.Boolean type.
 */
package talnolor

/**
 * Serializer for plain boolean values.
 */
object BooleanSerializer : TypeSerializer<Boolean> {
    override val descriptor: TypeDescriptor = PrimitiveDescriptor("kotlin.Boolean", PrimitiveKinds.BooleanKind)

    override fun serialize(encoder: ValueEncoder, value: Boolean) {
        encoder.encodeBoolean(value)
    }

    override fun deserialize(decoder: ValueDecoder): Boolean {
        return decoder.decodeBoolean()
    }
}
