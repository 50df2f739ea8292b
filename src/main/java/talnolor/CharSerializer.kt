package talnolor

/**
 * Encodes a Char as a primitive CHAR value.
 */
object CharSerializer: KSerializer<Char> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR)

    override fun deserialize(decoder: Decoder): Char = decoder.decodeChar()

    override fun serialize(encoder: Encoder, value: Char) =
        encoder.encodeChar(value)
}
